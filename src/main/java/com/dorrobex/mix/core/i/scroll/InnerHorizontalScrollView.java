/*
 * Wraps a single horizontal LinearLayout inside the scroll view and reroutes addView(child,
 * params) into it, so several children sit in a row that scrolls as one.
 */
package com.dorrobex.mix.core.i.scroll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The horizontal scroll-view: its children go into one horizontal layout, which scrolls.
 */
public class InnerHorizontalScrollView extends HorizontalScrollView {

	private final LinearLayout content;

	public InnerHorizontalScrollView(Context context, Object o) {
		super(context);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		// super.addView is needed here, because the overridden addView would add the layout to
		// itself.
		super.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		content.addView(child, params);
	}

	@Override
	public String toString() {
		return "InnerHorizontalScrollView@" + hashCode();
	}
}
