/*
 * Lays out children along a main axis (width in rows, height in columns) and a cross axis, through
 * helpers that pick the matching sizes and margins. onMeasure sorts the visible children, measures
 * them, breaks them into lines, resolves each line's flexible sizes in flexLine, then stretches
 * lines and items across. The sorted items and their lines are kept in fields that onLayout only
 * reads, so layout must follow a measure pass. onLayout places items in forward coordinates and
 * mirrors them for reversed directions.
 */
package com.dorrobex.mix.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.mix.flex.FlexNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * ViewGroup that lays out its children with the CSS flexbox algorithm: order, wrapping,
 * flex-grow / flex-shrink / flex-basis, justify-content, align-items / align-self and
 * align-content. Values use the numbering of the setters below; children use {@link FlexParams}.
 */
public class FlexLayout extends ViewGroup {

	/**
	 * Collections.sort is stable, so equal orders keep child-index order; checkLayoutParams is
	 * what makes these casts hold.
	 */
	private static final Comparator<View> BY_ORDER = (a, b) -> Integer.compare(
			((FlexParams) a.getLayoutParams()).order, ((FlexParams) b.getLayoutParams()).order);

	/**
	 * Defaults are row, nowrap and flex-start, with stretch for both alignItems and alignContent.
	 */
	private int flexDirection;
	private int flexWrap;
	private int justifyContent;
	private int alignItems = 4;
	private int alignContent = 5;

	// Visible children sorted by order, and the lines they were broken into, kept from onMeasure
	// for onLayout.
	private final List<View> items = new ArrayList<>();
	private final List<Line> lines = new ArrayList<>();

	public FlexLayout(Context context, Object o) {
		super(context);
	}

	/** 0 row, 1 row-reverse, 2 column, 3 column-reverse. */
	public void setFlexDirection(int flexDirection) {
		// Only a change requests layout, so repeating a value costs no measure pass.
		if (this.flexDirection != flexDirection) {
			this.flexDirection = flexDirection;
			requestLayout();
		}
	}

	/** 0 nowrap, 1 wrap, 2 wrap-reverse. */
	public void setFlexWrap(int flexWrap) {
		if (this.flexWrap != flexWrap) {
			this.flexWrap = flexWrap;
			requestLayout();
		}
	}

	/** 0 flex-start, 1 flex-end, 2 center, 3 space-between, 4 space-around. */
	public void setJustifyContent(int justifyContent) {
		if (this.justifyContent != justifyContent) {
			this.justifyContent = justifyContent;
			requestLayout();
		}
	}

	/** 0 flex-start, 1 flex-end, 2 center, 3 baseline, 4 stretch. */
	public void setAlignItems(int alignItems) {
		if (this.alignItems != alignItems) {
			this.alignItems = alignItems;
			requestLayout();
		}
	}

	/** 0 flex-start, 1 flex-end, 2 center, 3 space-between, 4 space-around, 5 stretch. */
	public void setAlignContent(int alignContent) {
		if (this.alignContent != alignContent) {
			this.alignContent = alignContent;
			requestLayout();
		}
	}

	public FlexParams createLayoutParams(AttributeSet attrs) {
		return new FlexParams(getContext(), attrs);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return createLayoutParams(attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new FlexParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * A FlexParams copy keeps its flex fields, margin params keep their margins, and other params
	 * keep only width and height.
	 */
	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		if (p instanceof FlexParams) {
			return new FlexParams((FlexParams) p);
		}
		return p instanceof MarginLayoutParams ? new FlexParams((MarginLayoutParams) p) : new FlexParams(p);
	}

	/**
	 * ViewGroup converts rejected params through generateLayoutParams, so every added child ends
	 * up with FlexParams.
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof FlexParams;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		boolean row = isRow();
		int mainSpec = row ? widthMeasureSpec : heightMeasureSpec;
		int crossSpec = row ? heightMeasureSpec : widthMeasureSpec;
		int mainPad = row ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
		int crossPad = row ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
		int mainMode = MeasureSpec.getMode(mainSpec);
		int innerMain = Math.max(0, MeasureSpec.getSize(mainSpec) - mainPad);

		// GONE children are left out, so they take no space and are never positioned.
		items.clear();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				items.add(child);
			}
		}
		Collections.sort(items, BY_ORDER);

		// Hypothetical main sizes, and line breaking.
		lines.clear();
		Line line = null;
		for (int i = 0; i < items.size(); i++) {
			View child = items.get(i);
			FlexParams lp = (FlexParams) child.getLayoutParams();
			int margins = mainMargins(lp, row);
			// A basis percent counts only for an exact main size: 0.25 of 400 gives exactly 100;
			// otherwise the child's own width or height param is used.
			int childMainSpec = lp.flexBasisPercent >= 0 && mainMode == MeasureSpec.EXACTLY
					? exactly(Math.round(lp.flexBasisPercent * innerMain))
					: getChildMeasureSpec(mainSpec, mainPad + margins, row ? lp.width : lp.height);
			measureItem(child, lp, row, childMainSpec, childCrossSpec(crossSpec, crossPad, lp, row));
			int outer = mainSize(child, row) + margins;
			// A line breaks only when wrapping is on, the main size is bounded and the item would
			// overflow: with 300 of space and items of 120, 120 and 100, the third starts line
			// two. Every line gets at least one item.
			if (line == null || flexWrap != 0 && mainMode != MeasureSpec.UNSPECIFIED
					&& line.main + outer > innerMain) {
				line = new Line(i);
				lines.add(line);
			}
			line.count++;
			line.main += outer;
		}

		int contentMain = 0;
		int contentCross = 0;
		for (Line l : lines) {
			// EXACTLY makes each line fill the space; AT_MOST lets an overflowing line shrink but
			// never grow; UNSPECIFIED leaves it at its natural size, so nothing flexes.
			int target = mainMode == MeasureSpec.EXACTLY ? innerMain
					: mainMode == MeasureSpec.AT_MOST ? Math.min(l.main, innerMain) : l.main;
			flexLine(l, target, crossSpec, crossPad, row);
			contentMain = Math.max(contentMain, l.main);
			contentCross += l.cross;
		}

		// A definite cross size decides the line cross sizes: the single line fills it, or
		// align-content: stretch shares out the free space between lines.
		int innerCross = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPad);
		// Without wrapping there is only one line, since lines break only when flexWrap is
		// nonzero.
		if (MeasureSpec.getMode(crossSpec) == MeasureSpec.EXACTLY && !lines.isEmpty()) {
			if (flexWrap == 0) {
				lines.get(0).cross = innerCross;
			} else if (alignContent == 5 && contentCross < innerCross) {
				// Shares are rounded against a running total so they add up exactly: 10 spare
				// pixels over 3 lines give 3, 4 and 3.
				float extra = (innerCross - contentCross) / (float) lines.size();
				float acc = 0;
				for (Line l : lines) {
					l.cross += Math.round(acc + extra) - Math.round(acc);
					acc += extra;
				}
			}
		}

		int state = 0;
		for (Line l : lines) {
			for (int i = l.first; i < l.first + l.count; i++) {
				View child = items.get(i);
				FlexParams lp = (FlexParams) child.getLayoutParams();
				int cross = Math.max(0, l.cross - crossMargins(lp, row));
				// Stretch pass: a stretch-aligned item with a MATCH_PARENT or WRAP_CONTENT cross
				// param is measured again to the line's thickness minus its margins, keeping its
				// main size.
				if (alignOf(lp) == 4 && (row ? lp.height : lp.width) < 0 && cross != crossSize(child, row)) {
					measureItem(child, lp, row, exactly(mainSize(child, row)), exactly(cross));
				}
				// Merged child states let resolveSizeAndState flag this view as too small.
				state = combineMeasuredStates(state, child.getMeasuredState());
			}
		}

		int mainTotal = contentMain + mainPad;
		int crossTotal = contentCross + crossPad;
		int width = Math.max(row ? mainTotal : crossTotal, getSuggestedMinimumWidth());
		int height = Math.max(row ? crossTotal : mainTotal, getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, state),
				resolveSizeAndState(height, heightMeasureSpec, state << MEASURED_HEIGHT_STATE_SHIFT));
	}

	/**
	 * Resolves the flexible lengths of one line against its target main size, re-measures the
	 * items whose size changed, then computes the line's main and cross sizes and its baseline.
	 */
	private void flexLine(Line line, int target, int crossSpec, int crossPad, boolean row) {
		int n = line.count;
		float[] sizes = new float[n];
		boolean[] frozen = new boolean[n];
		// Sizes start at each item's measured main size, which serves as its flex basis.
		boolean grow = line.main < target;
		for (int k = 0; k < n; k++) {
			sizes[k] = mainSize(items.get(line.first + k), row);
		}
		// Shares out the free space by flex factor; items clamped by max size or zero are frozen
		// and the rest is shared again, as in CSS.
		boolean again = line.main != target;
		// A round repeats only when it freezes a new item, so the loop always ends.
		while (again) {
			float free = target;
			float factors = 0;
			for (int k = 0; k < n; k++) {
				View child = items.get(line.first + k);
				FlexParams lp = (FlexParams) child.getLayoutParams();
				int basis = mainSize(child, row);
				free -= mainMargins(lp, row) + (frozen[k] ? sizes[k] : basis);
				if (!frozen[k]) {
					// Shrink factors are weighted by the basis, so larger items give up more.
					factors += grow ? lp.flexGrow : lp.flexShrink * basis;
				}
			}
			if (factors <= 0) {
				break;
			}
			// Grow factors that sum below 1 share only that fraction of the free space: flex-grow
			// 0.5 with 100 free pixels gains 50.
			float divisor = grow ? Math.max(factors, 1) : factors;
			again = false;
			for (int k = 0; k < n; k++) {
				if (frozen[k]) {
					continue;
				}
				View child = items.get(line.first + k);
				FlexParams lp = (FlexParams) child.getLayoutParams();
				int basis = mainSize(child, row);
				// Shrink example: bases 200 and 100, flex-shrink 1 and target 240 give free -60
				// and factors 300, so sizes 160 and 80.
				float size = basis + free * (grow ? lp.flexGrow : lp.flexShrink * basis) / divisor;
				// An item clamped to zero or to its max size is frozen, and the others share the
				// space again.
				sizes[k] = Math.max(0, Math.min(size, row ? lp.maxWidth : lp.maxHeight));
				if (sizes[k] != size) {
					frozen[k] = again = true;
				}
			}
		}

		line.main = 0;
		int above = 0;
		int below = 0;
		float acc = 0;
		for (int k = 0; k < n; k++) {
			View child = items.get(line.first + k);
			FlexParams lp = (FlexParams) child.getLayoutParams();
			// Rounding against the running total makes the item sizes add up to the rounded line
			// total.
			int size = Math.round(acc + sizes[k]) - Math.round(acc);
			acc += sizes[k];
			// Only items whose rounded size changed are measured again.
			if (size != mainSize(child, row)) {
				measureItem(child, lp, row, exactly(size), childCrossSpec(crossSpec, crossPad, lp, row));
			}
			line.main += mainSize(child, row) + mainMargins(lp, row);
			line.cross = Math.max(line.cross, crossSize(child, row) + crossMargins(lp, row));
			// The baseline sits below the largest top margin plus baseline; the line is at least
			// that plus the deepest part below it.
			int baseline = baselineOf(child, lp, row);
			if (baseline >= 0) {
				above = Math.max(above, lp.topMargin + baseline);
				below = Math.max(below, child.getMeasuredHeight() - baseline + lp.bottomMargin);
			}
		}
		line.baseline = above;
		line.cross = Math.max(line.cross, above + below);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		boolean row = isRow();
		// Directions 1 and 3 mirror the main axis; wrap-reverse mirrors the cross axis, so lines
		// stack from the far side.
		boolean mainReverse = flexDirection == 1 || flexDirection == 3;
		boolean crossReverse = flexWrap == 2;
		int innerWidth = right - left - getPaddingLeft() - getPaddingRight();
		int innerHeight = bottom - top - getPaddingTop() - getPaddingBottom();
		int innerMain = row ? innerWidth : innerHeight;
		int innerCross = row ? innerHeight : innerWidth;

		int contentCross = 0;
		for (Line line : lines) {
			contentCross += line.cross;
		}
		float crossFree = innerCross - contentCross;
		// Stretch already grew the lines in onMeasure, so it and nowrap place lines from the
		// start; other values share justify-content's numbering, so gap and offset serve both.
		int contentMode = flexWrap == 0 || alignContent == 5 ? 0 : alignContent;
		float crossGap = gap(contentMode, crossFree, lines.size());
		float crossPos = offset(contentMode, crossFree, crossGap);

		for (Line line : lines) {
			float mainFree = innerMain - line.main;
			float mainGap = gap(justifyContent, mainFree, line.count);
			float mainPos = offset(justifyContent, mainFree, mainGap);
			int lineStart = Math.round(crossPos);
			for (int i = line.first; i < line.first + line.count; i++) {
				View child = items.get(i);
				FlexParams lp = (FlexParams) child.getLayoutParams();
				int mainSize = mainSize(child, row);
				int crossSize = crossSize(child, row);
				// In a reversed direction the right or bottom margin leads, because the forward
				// position is mirrored afterwards.
				int mainStart = row ? (mainReverse ? lp.rightMargin : lp.leftMargin)
						: (mainReverse ? lp.bottomMargin : lp.topMargin);
				int crossStart = row ? (crossReverse ? lp.bottomMargin : lp.topMargin)
						: (crossReverse ? lp.rightMargin : lp.leftMargin);
				int crossEnd = crossMargins(lp, row) - crossStart;

				mainPos += mainStart;
				int m = Math.round(mainPos);
				mainPos += mainSize + mainMargins(lp, row) - mainStart + mainGap;

				int c;
				int baseline = baselineOf(child, lp, row);
				switch (alignOf(lp)) {
				case 1:
					c = line.cross - crossEnd - crossSize;
					break;
				case 2:
					c = crossStart + (line.cross - crossStart - crossEnd - crossSize) / 2;
					break;
				default:
					c = baseline >= 0 ? line.baseline - baseline : crossStart;
				}
				c += lineStart;

				// In a 300-wide row, an item at 10 with width 50 moves to 240.
				if (mainReverse) {
					m = innerMain - m - mainSize;
				}
				if (crossReverse) {
					c = innerCross - c - crossSize;
				}
				int x = getPaddingLeft() + (row ? m : c);
				int y = getPaddingTop() + (row ? c : m);
				child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			}
			crossPos += line.cross + crossGap;
		}
	}

	/** Extra space between items (or lines) for a justify-content / align-content value. */
	private static float gap(int mode, float free, int count) {
		// No spacing is added on overflow; space-between gives free / (count - 1), or nothing for
		// one item, and space-around gives free / count.
		if (free <= 0) {
			return 0;
		}
		if (mode == 3) {
			return count > 1 ? free / (count - 1) : 0;
		}
		return mode == 4 ? free / count : 0;
	}

	/** Space before the first item (or line) for a justify-content / align-content value. */
	private static float offset(int mode, float free, float gap) {
		// With 90 free pixels, 3 items and space-around: 15 before, 30 between and 15 after.
		// Overflowing space-around is centred; flex-end offsets by the whole free space, even if
		// negative.
		if (mode == 4) {
			return free > 0 ? gap / 2 : free / 2;
		}
		return mode == 1 ? free : mode == 2 ? free / 2 : 0;
	}

	private boolean isRow() {
		return flexDirection < 2;
	}

	private int alignOf(FlexParams lp) {
		return lp.alignSelf == -1 ? alignItems : lp.alignSelf;
	}

	/** The child's baseline when it is baseline-aligned in a row, else -1 (flex-start). */
	private int baselineOf(View child, FlexParams lp, boolean row) {
		// Only rows use baselines, and wrap-reverse does not; getBaseline returns -1 for a child
		// without one, which then falls back to flex-start.
		return alignOf(lp) == 3 && row && flexWrap != 2 ? child.getBaseline() : -1;
	}

	private static int mainSize(View child, boolean row) {
		return row ? child.getMeasuredWidth() : child.getMeasuredHeight();
	}

	private static int crossSize(View child, boolean row) {
		return row ? child.getMeasuredHeight() : child.getMeasuredWidth();
	}

	private static int mainMargins(FlexParams lp, boolean row) {
		return row ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
	}

	private static int crossMargins(FlexParams lp, boolean row) {
		return row ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
	}

	private static int exactly(int size) {
		return MeasureSpec.makeMeasureSpec(Math.max(0, size), MeasureSpec.EXACTLY);
	}

	private int childCrossSpec(int crossSpec, int crossPad, FlexParams lp, boolean row) {
		return getChildMeasureSpec(crossSpec, crossPad + crossMargins(lp, row), row ? lp.height : lp.width);
	}

	/** Measures a child with main / cross specs, limited by its max width and height. */
	private static void measureItem(View child, FlexParams lp, boolean row, int mainSpec, int crossSpec) {
		child.measure(limit(row ? mainSpec : crossSpec, lp.maxWidth),
				limit(row ? crossSpec : mainSpec, lp.maxHeight));
	}

	/**
	 * There is no limit at Integer.MAX_VALUE; UNSPECIFIED becomes AT_MOST the max, and EXACTLY 300
	 * with a max of 200 becomes EXACTLY 200.
	 */
	private static int limit(int spec, int max) {
		if (max == Integer.MAX_VALUE) {
			return spec;
		}
		int mode = MeasureSpec.getMode(spec);
		if (mode == MeasureSpec.UNSPECIFIED) {
			return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
		}
		return MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(spec), max), mode);
	}

	/**
	 * first and count select a run of items; main sums outer main sizes; baseline is the shared
	 * baseline's offset from the line's cross start.
	 */
	private static final class Line {
		final int first;
		int count;
		int main;
		int cross;
		int baseline;

		Line(int first) {
			this.first = first;
		}
	}

	/**
	 * Layout params of a flex item. order 0, flex-grow 0, flex-shrink 1, align-self -1 (auto,
	 * else numbered as align-items), flex-basis percent -1 (unset, else a fraction 0..1 of the
	 * container's inner main size); max width and height default to no limit.
	 */
	public static class FlexParams extends ViewGroup.MarginLayoutParams implements FlexNode {
		private int order;
		private float flexGrow;
		private float flexShrink = 1;
		private int alignSelf = -1;
		private float flexBasisPercent = -1;
		private int maxWidth = Integer.MAX_VALUE;
		private int maxHeight = Integer.MAX_VALUE;

		public FlexParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public FlexParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public FlexParams(int width, int height) {
			super(width, height);
		}

		public FlexParams(ViewGroup.MarginLayoutParams source) {
			super(source);
		}

		/**
		 * The superclass copy knows nothing of the flex fields, so they are copied here.
		 */
		public FlexParams(FlexParams source) {
			super(source);
			order = source.order;
			flexGrow = source.flexGrow;
			flexShrink = source.flexShrink;
			alignSelf = source.alignSelf;
			flexBasisPercent = source.flexBasisPercent;
			maxWidth = source.maxWidth;
			maxHeight = source.maxHeight;
		}

		@Override
		public void setOrder(int order) {
			this.order = order;
		}

		@Override
		public void setFlexGrow(float flexGrow) {
			this.flexGrow = flexGrow;
		}

		@Override
		public void setFlexShrink(float flexShrink) {
			this.flexShrink = flexShrink;
		}

		@Override
		public void setAlignSelf(int alignSelf) {
			this.alignSelf = alignSelf;
		}

		@Override
		public void setFlexBasisPercent(float percent) {
			this.flexBasisPercent = percent;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		/**
		 * Max sizes bound measuring through limit and freeze items during flexing.
		 */
		public void setMaxWidth(int maxWidth) {
			this.maxWidth = maxWidth;
		}

		public void setMaxHeight(int maxHeight) {
			this.maxHeight = maxHeight;
		}
	}
}
