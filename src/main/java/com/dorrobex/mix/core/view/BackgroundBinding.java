package com.dorrobex.mix.core.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.dorrobex.mix.core.style2.BackgroundStyle;

/**
 * Sets a widget's background on its view. A drawable keeps the bounds of one view, and one
 * style-sheet rule serves many views, so each view gets its own copy of the drawable.
 */
final class BackgroundBinding {

	private final View view;

	BackgroundBinding(View view) {
		this.view = view;
	}

	void applyBackground(Drawable drawable, BackgroundStyle background) {
		Drawable.ConstantState state = drawable.getConstantState();
		// A drawable without a constant state can't be copied, so it is set as given. mutate stops
		// state changes on this copy from reaching the other views.
		view.setBackground(state != null ? state.newDrawable().mutate() : drawable);
	}
}
