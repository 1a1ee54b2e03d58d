/*
 * A Button that adds only a toString of the form InnerButton@ followed by its hash code.
 */
package com.dorrobex.mix.core.ui.button;

import android.content.Context;
import android.widget.Button;

public class InnerButton extends Button {
	
	public InnerButton(Context context, Object o) {
		super(context);
	}

	@Override
	public String toString() {
		return "InnerButton@" + hashCode();
	}

}
