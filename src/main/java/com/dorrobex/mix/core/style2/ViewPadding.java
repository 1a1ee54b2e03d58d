/*
 * Each helper reads the three unchanged sides from the view and passes them, with the new value,
 * to View.setPadding, which sets all four at once.
 */
package com.dorrobex.mix.core.style2;

import android.view.View;

/**
 * Sets one side's padding of a view, keeping the other three.
 */
final class ViewPadding {

	/**
	 * Sides are read at call time, so successive calls keep the values set by earlier ones.
	 */
	static void setPaddingTop(View view, int top) {
		view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
	}

	static void setPaddingLeft(View view, int left) {
		view.setPadding(left, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
	}

	static void setPaddingBottom(View view, int bottom) {
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
	}

	static void setPaddingRight(View view, int right) {
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), right, view.getPaddingBottom());
	}
}
