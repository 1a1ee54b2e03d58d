package com.dorrobex.mix.core.ui.coverview;

import android.content.Context;
import android.view.ViewGroup;

/**
 * ViewGroup whose onLayout places nothing, so children get no position from it.
 */
public class InnerCoverView extends ViewGroup {
	
	public InnerCoverView(Context context, Object o) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {}

	@Override
	public String toString() {
		return "InnerCoverView@" + hashCode();
	}
}
