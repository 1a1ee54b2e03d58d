/*
 * Collects one element's size, margin, padding, gravity, position and flex settings, then turns
 * them into layout params for the parent's layout type. Setters fill the fields in any order.
 * buildLayoutParams first turns auto margins into gravity, then picks a params class by parent
 * type, and finally applies explicit height, minimum sizes and position offsets to the view.
 * Padding is never set on the view: the margin helpers add positive padding into the outer margin
 * and move percent margins into the percent info, which must exist before params copy it.
 */
package com.dorrobex.mix.core.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorrobex.mix.core.style2.Length;
import com.dorrobex.mix.core.style2.Margin;
import com.dorrobex.mix.core.layout.PercentLayoutHelper;
import com.dorrobex.mix.core.i.percent.PercentLinearLayout;
import com.dorrobex.mix.core.ui.root.PercentFrameLayout;
import com.dorrobex.mix.core.ui.flexbox.FlexBoxView;
import com.dorrobex.mix.core.util.Environment;
import com.dorrobex.mix.flex.FlexNode;

public final class LayoutBuilder {
	private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
	/**
	 * -1 means unset; only a positive value overrides the params height.
	 */
	public int explicitHeight = -1;
	/**
	 * -1 means unset; only flex params read the maxima.
	 */
	public int maxWidth = -1;
	public int maxHeight = -1;
	/**
	 * Minimum sizes default to 0 and are always applied to the view itself.
	 */
	public int minWidth;
	public int minHeight;

	private Margin marginValues = new Margin();
	/**
	 * OR-ed Gravity flags; setters only add bits and none clear them.
	 */
	private int gravity = 0;
	// 1 static, 2 relative, 3 absolute, 4 fixed
	public int positionType = 1;
	// offsets from left, top, right and bottom; null where unset
	private Integer left, top, right, bottom;
	private int paddingLeft, paddingTop;
	private int paddingRight, paddingBottom;
	/**
	 * Created lazily by getFlexNode and reused as the flex params object.
	 */
	private FlexNode flexNode;
	/**
	 * Created lazily; also collects percent margins from the margin helpers.
	 */
	private PercentLayoutHelper.PercentInfo percentSize;

	public void setWidth(Length length) {
		// A zero length is ignored, leaving the previous width in place.
		if (length.isZero()) {
			return;
		}

		if (length.isAuto()) {
			this.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else if (length.isPercent()) {
			final float value = length.getRawValue();
			if (1.f == value) {
				this.width = ViewGroup.LayoutParams.MATCH_PARENT;
			} else {
				setWidthPercent(value);
			}
		} else {
			// Any other length is stored as its int value and used directly as the params width.
			this.width = length.getIntValue();
		}
	}

	public int getWidth() {
		return this.width;
	}

	public void setMinWidth(Length length) {
		// Zero and percent limits are not supported and leave the current value.
		if (length.isZero() || length.isPercent()) {
			return;
		}

		this.minWidth = length.getIntValue();
	}

	public void setMaxWidth(Length length) {
		if (length.isZero() || length.isPercent()) {
			return;
		}

		this.maxWidth = length.getIntValue();
	}

	public void setHeight(Length length) {
		if (length.isZero()) {
			return;
		}

		if (length.isAuto()) {
			this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else if (length.isPercent()) {
			final float value = length.getRawValue();
			if (1.f == value) {
				this.height = ViewGroup.LayoutParams.MATCH_PARENT;
			} else {
				setHeightPercent(value);
			}
		} else {
			this.height = length.getIntValue();
		}

	}

	public void setMinHeight(Length minHeight) {
		if (minHeight.isZero() || minHeight.isPercent()) {
			return;
		}

		this.minHeight = minHeight.getIntValue();
	}

	public void setMaxHeight(Length maxHeight) {
		if (maxHeight.isZero() || maxHeight.isPercent()) {
			return;
		}

		this.maxHeight = maxHeight.getIntValue();
	}

	public void setExplicitHeight(Length length, int fontSize) {
		// Zero, auto and percent heights leave explicitHeight at -1 or its previous value.
		if (length.isZero() || length.isAuto() || length.isPercent()) {
			return;
		}

		// A unitless value is converted by Environment.toPixels with the element's font size;
		// other lengths use their int value.
		if (length.isNone()) {
			this.explicitHeight = Environment.toPixels(length.getRawValue(), fontSize);
		} else {
			this.explicitHeight = length.getIntValue();
		}
	}

	/**
	 * Bits accumulate, so center then left yields CENTER | LEFT.
	 */
	public void addGravity(int gravity) {
		this.gravity |= gravity;
	}

	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

	public void setPaddingRight(int paddingRight) {
		this.paddingRight = paddingRight;
	}

	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
	}

	public void setPaddingBottom(int paddingBottom) {
		this.paddingBottom = paddingBottom;
	}

	public void setMarginLeft(Length length) {
		this.marginValues.setLeft(length);
	}

	public void setMarginTop(Length length) {
		this.marginValues.setTop(length);
	}

	public void setMarginRight(Length length) {
		this.marginValues.setRight(length);
	}

	public void setMarginBottom(Length length) {
		this.marginValues.setBottom(length);
	}

	public void setMargins(Length[] values) {
		this.marginValues.setAll(values);
	}

	/**
	 * Only center, left and right are recognized; other names add nothing.
	 */
	public void setGravityName(String name) {
		switch (name) {
		case "center":
			addGravity(Gravity.CENTER);
			break;
		case "left":
			addGravity(Gravity.LEFT);
			break;
		case "right":
			addGravity(Gravity.RIGHT);
		default:
			break;
		}
	}

	/**
	 * Unknown names keep the current type, static by default.
	 */
	public void setPositionName(String name) {
		switch (name) {
		case "absolute":
			this.positionType = 3;
			break;
		case "fixed":
			this.positionType = 4;
			break;
		case "static":
			this.positionType = 1;
			break;
		case "relative":
			this.positionType = 2;
			break;
		}
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	/**
	 * Relative moves the view by its offsets; absolute and fixed place it at them inside its
	 * parent, once the parent has laid it out.
	 */
	private void applyPosition(View self) {
		// Left wins over right and top over bottom; right and bottom move the view the other way,
		// so right 10 gives translationX -10.
		if (positionType == 2) {
			self.setTranslationX(left != null ? left : (right != null ? -right : 0));
			self.setTranslationY(top != null ? top : (bottom != null ? -bottom : 0));
		} else if (positionType == 3 || positionType == 4) {
			// Fixed is handled exactly like absolute, relative to the direct parent. The listener
			// reads the offset fields at each layout, so later setter calls take effect on the
			// next pass.
			self.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
					View parent = (View) v.getParent();
					// Example: parent 300 wide, right 20, view laid out from 0 to 100 gives x =
					// 300 - 20 - 100 = 180 and translationX 180; with no horizontal offset x stays
					// at l and translation is 0.
					int x = left != null ? left : (right != null ? parent.getWidth() - right - (r - l) : l);
					int y = top != null ? top : (bottom != null ? parent.getHeight() - bottom - (b - t) : t);
					// Translation shifts the drawn position away from where the parent placed the
					// view, without changing the parent's own layout.
					v.setTranslationX(x - l);
					v.setTranslationY(y - t);
				}
			});
		}
	}

	public FlexNode getFlexNode() {
		// The node captures width and height when first created. createFlexParams later overwrites
		// them only with positive sizes, so MATCH_PARENT or WRAP_CONTENT set after a flex setter
		// does not reach the node.
		if (null == flexNode) {
			flexNode = new FlexBoxView.FlexLayoutParams(width, height);
		}
		return flexNode;
	}

	/**
	 * Each flex setter creates the node on first use.
	 */
	public void setFlexOrder(int order) {
		getFlexNode().setOrder(order);
	}

	public void setFlexGrow(float flexGrow) {
		getFlexNode().setFlexGrow(flexGrow);
	}

	public void setFlexShrink(float flexShrink) {
		getFlexNode().setFlexShrink(flexShrink);
	}

	public void setAlignSelf(int alignSelf) {
		getFlexNode().setAlignSelf(alignSelf);
	}

	public void setFlexBasisPercent(float value) {
		getFlexNode().setFlexBasisPercent(value);
	}

	public PercentLayoutHelper.PercentInfo getPercentSize() {
		if (percentSize == null) {
			percentSize = new PercentLayoutHelper.PercentInfo();
		}
		return percentSize;
	}

	public void setWidthPercent(float value) {
		getPercentSize().widthPercent = value;
	}

	public void setHeightPercent(float value) {
		getPercentSize().heightPercent = value;
	}

	public ViewGroup.LayoutParams buildLayoutParams(View self, View parent) {
		// Runs first so gravity from auto margins is present when a branch copies gravity into
		// params.
		inferGravity();

		final ViewGroup.LayoutParams params;
		// Percent and flex parents are tested before the plain frame and linear cases; a null or
		// unrecognized parent falls to default params without margins.
		if (parent instanceof PercentLinearLayout) {
			params = createCustomParams(parent);

		} else if (parent instanceof FlexBoxView) {
			params = createFlexParams(parent);

		} else if (parent instanceof PercentFrameLayout) {
			params = createRelativeParams(parent);

		} else if (parent instanceof FrameLayout) {
			params = createFrameParams(parent);

		} else if (parent instanceof LinearLayout) {
			params = createLinearParams(parent);

		} else {
			params = createDefaultParams(parent);
		}

		// Overrides any height chosen by the branch, including percent and MATCH_PARENT.
		if (explicitHeight > 0) {
			params.height = explicitHeight;
		}
		self.setMinimumWidth(minWidth);
		self.setMinimumHeight(minHeight);
		applyPosition(self);

		return params;
	}

	public ViewGroup.LayoutParams createDefaultParams(View parent) {
		// Parent is ignored; no margins, gravity or percent values are applied.
		return createParams(width, height);
	}

	public PercentFrameLayout.PercentLayoutParams createRelativeParams(View parent) {
		PercentFrameLayout.PercentLayoutParams params = new PercentFrameLayout.PercentLayoutParams(width, height);

		// Margins are computed before the percent check because recording a percent margin may
		// create percentSize.
		int left = computeLeftMargin();
		int top = computeTopMargin();
		int right = computeRightMargin();
		int bottom = computeBottomMargin();
		params.setMargins(left, top, right, bottom);

		if (percentSize != null) {
			params.setPercentInfo(percentSize);
		}

		if (gravity != 0) {
			params.gravity = gravity;
		}

		return params;
	}

	public FlexBoxView.FlexLayoutParams createFlexParams(View parent) {
		// Reuses the lazily created node, so flex settings made earlier stay on the returned
		// params.
		FlexBoxView.FlexLayoutParams params = (FlexBoxView.FlexLayoutParams) getFlexNode();

		if (width > 0) {
			params.setWidth(width);
		}
		if (height > 0) {
			params.setHeight(height);
		}
		// A max is applied only when positive and when that dimension is not MATCH_PARENT.
		if (maxHeight > 0 && height != ViewGroup.LayoutParams.MATCH_PARENT) {
			params.setMaxHeight(maxHeight);
		}
		if (maxWidth > 0 && width != ViewGroup.LayoutParams.MATCH_PARENT) {
			params.setMaxWidth(maxWidth);
		}

		int left = computeLeftMargin();
		int top = computeTopMargin();
		int right = computeRightMargin();
		int bottom = computeBottomMargin();

		params.setMargins(left, top, right, bottom);

		if (percentSize != null) {
			params.setPercentInfo(percentSize);
		}

		if (gravity != 0) {
			// Vertical centering changes the parent's flex direction; a null parent skips this.
			if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL && parent != null) {
				((FlexBoxView) parent).setFlexDirection(2);
			}
			// Horizontal centering is expressed through the child's own alignSelf value.
			if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
				params.setAlignSelf(2);
			}
		}
		return params;
	}

	public FrameLayout.LayoutParams createFrameParams(View parent) {
		FrameParams params = new FrameParams(width, height);

		int left = computeLeftMargin();
		int top = computeTopMargin();
		int right = computeRightMargin();
		int bottom = computeBottomMargin();

		// A percent margin only updates the percent info, which these params do not carry, so it
		// adds 0 here.
		params.setMargins(left, top, right, bottom);
		// Frame children are centered unless some gravity was set.
		params.gravity = Gravity.CENTER;
		if (gravity != 0) {
			params.gravity = gravity;
		}

		return params;
	}

	public LinearLayout.LayoutParams createLinearParams(View parent) {
		LinearParams params = new LinearParams(width, height);

		int left = computeLeftMargin();
		int top = computeTopMargin();
		int right = computeRightMargin();
		int bottom = computeBottomMargin();

		params.setMargins(left, top, right, bottom);

		if (gravity != 0) {
			params.gravity = gravity;
		}

		return params;
	}

	public PercentLinearLayout.PercentLayoutParams createCustomParams(View parent) {
		PercentLinearLayout.PercentLayoutParams params = new PercentLinearLayout.PercentLayoutParams(width, height);

		int left = computeLeftMargin();
		int top = computeTopMargin();
		int right = computeRightMargin();
		int bottom = computeBottomMargin();

		params.setMargins(left, top, right, bottom);

		if (percentSize != null) {
			params.setPercentInfo(percentSize);
		}

		if (gravity != 0) {
			params.gravity = gravity;
		}

		return params;
	}

	/**
	 * Full-width, content-height margin params, usable without a builder.
	 */
	public static ViewGroup.LayoutParams matchParentParams() {
		return createParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public static ViewGroup.LayoutParams createParams(int width, int height) {
		return new MarginParams(width, height);
	}

	// "auto" margins are turned into centering gravity
	private void inferGravity() {
		// Skipped when the Margin reports default values.
		if (marginValues.usesDefault()) {
			return;
		}

		final Length[] allv = marginValues.getAll();
		int gravity = 0;

		// One value: auto centers both ways, so margin auto gives CENTER.
		if (1 == allv.length) {
			final Length value = allv[0];
			if (value.isAuto()) {
				gravity |= Gravity.CENTER;
			}

		} else if (2 == allv.length) {
			// Two values are vertical then horizontal, so 0 auto gives CENTER_HORIZONTAL.
			Length valueTB = allv[0];
			Length valueLR = allv[1];
			if (valueTB.isAuto()) {
				gravity |= Gravity.CENTER_VERTICAL;
			}

			if (valueLR.isAuto()) {
				gravity |= Gravity.CENTER_HORIZONTAL;
			}

		} else if (4 == allv.length) {
			// Four values follow top, right, bottom, left order, and both sides of a pair must be
			// auto to center; three-value lists add nothing.
			Length top = allv[0];
			Length right = allv[1];
			Length bottom = allv[2];
			Length left = allv[3];

			if (top.isAuto() && bottom.isAuto()) {
				gravity |= Gravity.CENTER_VERTICAL;
			}

			if (left.isAuto() && right.isAuto()) {
				gravity |= Gravity.CENTER_HORIZONTAL;
			}
		}

		if (gravity != 0) {
			addGravity(gravity);
		}
	}

	private int computeLeftMargin() {
		// Positive padding is added into the margin, so padding 8 with a 12 margin gives 20;
		// negative padding is ignored. A percent margin adds 0 here and is stored in the percent
		// info instead.
		int left = 0;
		if (paddingLeft > 0) {
			left += paddingLeft;
		}

		Length v = marginValues.getLeft();
		if (v != null) {
			if (v.isPercent()) {
				getPercentSize().leftMarginPercent = v.getRawValue();
			} else {
				left += v.getIntValue();
			}

		}
		return left;
	}

	private int computeRightMargin() {
		int right = 0;
		if (paddingRight > 0) {
			right += paddingRight;
		}

		Length v = marginValues.getRight();
		if (v != null) {
			if (v.isPercent()) {
				getPercentSize().rightMarginPercent = v.getRawValue();
			} else {
				right += v.getIntValue();
			}

		}
		return right;
	}

	private int computeTopMargin() {
		int top = 0;
		if (paddingTop > 0) {
			top += paddingTop;
		}

		Length v = marginValues.getTop();
		if (v != null) {
			if (v.isPercent()) {
				getPercentSize().topMarginPercent = v.getRawValue();
			} else {
				top += v.getIntValue();
			}

		}
		return top;
	}

	private int computeBottomMargin() {
		int bottom = 0;
		if (paddingBottom > 0) {
			bottom += paddingBottom;
		}

		Length v = marginValues.getBottom();
		if (v != null) {
			if (v.isPercent()) {
				getPercentSize().bottomMarginPercent = v.getRawValue();
			} else {
				bottom += v.getIntValue();
			}

		}
		return bottom;
	}

	@Override
	public String toString() {
		// Debug text such as width=match_parent, height=120px.
		return "width=" + dimensionToString(width) + ", height=" + dimensionToString(height);
	}

	private static String dimensionToString(int dimension) {
		String result;
		switch (dimension) {
		case ViewGroup.LayoutParams.MATCH_PARENT:
			result = "match_parent";
			break;
		case ViewGroup.LayoutParams.WRAP_CONTENT:
			result = "wrap_content";
			break;
		default:
			result = dimension + "px";
			break;
		}
		return result;
	}

	/**
	 * Plain margin params used when the parent type is not recognized.
	 */
	public static class MarginParams extends ViewGroup.MarginLayoutParams {
		public MarginParams(int width, int height) {

			super(width, height);
		}

		@Override
		public String toString() {
			return "[" + String.format("width=%d,height=%d)", width, height) + "]";
		}
	}

	public static class LinearParams extends LinearLayout.LayoutParams {
		public LinearParams(int width, int height) {

			super(width, height);
		}

		@Override
		public String toString() {
			return "[" + String.format("width=%d,height=%d)", width, height) + "]";
		}
	}

	public static class FrameParams extends FrameLayout.LayoutParams {
		public FrameParams(int width, int height) {

			super(width, height);
		}

		@Override
		public String toString() {
			return "[" + String.format("width=%d,height=%d)", width, height) + "]";
		}
	}

}
