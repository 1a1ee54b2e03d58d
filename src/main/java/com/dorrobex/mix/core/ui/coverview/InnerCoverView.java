/*
 * Stacks children over one another. onMeasure sizes the group to its largest child plus margins
 * and padding, and onLayout pins each child at the padded top left at its measured size. The three
 * layout-params overrides keep every child on MarginLayoutParams, which both passes cast to.
 */
package com.dorrobex.mix.core.ui.coverview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewGroup that lays its children over each other at its top left, each inside its margins.
 */
public class InnerCoverView extends ViewGroup {
	
	public InnerCoverView(Context context, Object o) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0, height = 0;
		// Example: one child 100 wide with margins 10 and 0, and another 80 wide with margins 30
		// and 30, give a width of max(110, 140) = 140. With padding 8 on each side that becomes
		// 156 before resolveSize, which keeps 156 when unspecified, caps it at an AT_MOST limit,
		// and takes the given size when EXACTLY.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
			height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
		}
		setMeasuredDimension(
				resolveSize(Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int left = getPaddingLeft() + lp.leftMargin;
			int top = getPaddingTop() + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public String toString() {
		return "InnerCoverView@" + hashCode();
	}
}
