package com.dorrobex.mix.core.i.scroll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A ScrollView holds one child, a scroll-view several: they go into one vertical layout, which
 * scrolls.
 */
public class InnerScrollView extends ScrollView {

	private final LinearLayout content;

	public InnerScrollView(Context context, Object o) {
		super(context);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		// Uses super.addView because the overridden addView routes into content. Content wraps its
		// height, so it can be taller than the view and scroll.
		super.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		// Children added through this overload go into content, so the ScrollView keeps its one
		// child.
		content.addView(child, params);
	}

	@Override
	public String toString() {
		return "InnerScrollView@" + hashCode();
	}
}
