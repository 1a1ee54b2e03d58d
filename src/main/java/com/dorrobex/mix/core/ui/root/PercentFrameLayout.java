/*
 * A FrameLayout whose children may carry percent sizes, created as the root view by
 * RootLayoutManager. Children are kept on PercentLayoutParams. Each pass runs the
 * PercentLayoutHelper adjust, then measures, measures again if asked, and restores the children
 * after layout, the same sequence FlexBoxView uses.
 */
package com.dorrobex.mix.core.ui.root;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorrobex.mix.core.layout.PercentLayoutHelper;

public final class PercentFrameLayout extends FrameLayout {

	private final PercentLayoutHelper percentHelper = new PercentLayoutHelper(this);

	public PercentFrameLayout(Context context, Object o) {
		super(context);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return convertLayoutParams(p);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return parseLayoutParams(attrs);
	}
	
	/**
	 * Public entry used by RootLayoutManager.layoutChild; params that are not PercentLayoutParams
	 * are converted through convertLayoutParams on the way in.
	 */
	public void addChildView(View v, ViewGroup.LayoutParams layoutParams) {
		this.addView(v, layoutParams);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		percentHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Runs with the same specs again, only when the helper flags that its adjustments need a
		// second pass.
		if (percentHelper.needsSecondMeasure()) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		percentHelper.restoreChildren();
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof PercentLayoutParams;
	}

	public PercentLayoutParams parseLayoutParams(AttributeSet attrs) {
		return new PercentLayoutParams(getContext(), attrs);
	}

	protected PercentLayoutParams convertLayoutParams(ViewGroup.LayoutParams lp) {
		// The most specific copy wins: percent params keep their percent info, margin params keep
		// their margins, and others keep only width and height.
		return lp instanceof PercentLayoutParams ? new PercentLayoutParams((PercentLayoutParams) lp) : lp instanceof MarginLayoutParams ?
				new PercentLayoutParams((MarginLayoutParams) lp) : new PercentLayoutParams(lp);
	}

	public static class PercentLayoutParams extends FrameLayout.LayoutParams implements PercentLayoutHelper.PercentInfoProvider {

		private PercentLayoutHelper.PercentInfo percentInfo;

		public PercentLayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			percentInfo = PercentLayoutHelper.parsePercentInfo(context, attrs);
		}

		public PercentLayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public PercentLayoutParams(int width, int height) {
			super(width, height);
		}

		public PercentLayoutParams(MarginLayoutParams source) {
			super(source);
		}

		public PercentLayoutParams(PercentLayoutParams source) {
			// The cast makes this call the MarginLayoutParams constructor, so margins are copied;
			// the percent info is then shared by reference rather than duplicated.
			this((MarginLayoutParams) source);
			this.percentInfo = source.percentInfo;
		}

		@Override
		public PercentLayoutHelper.PercentInfo getPercentLayoutInfo() {
			// Never returns null: params built without attributes get an empty PercentInfo on
			// first request.
			if (percentInfo == null) {
				percentInfo = new PercentLayoutHelper.PercentInfo();
			}
			return percentInfo;
		}
		
		public void setPercentInfo(PercentLayoutHelper.PercentInfo percentInfo) {
			this.percentInfo = percentInfo;
		}

		@Override
		protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
			// Width and height reading goes to the helper in place of the default attribute
			// lookup.
			PercentLayoutHelper.readDimensions(this, a, widthAttr, heightAttr);
		}

		@Override
		public String toString() {
			return "[" + String.format("width=%d,height=%d)", width, height) + "]";
		}

	}
}
