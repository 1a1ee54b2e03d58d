/*
 * An EditText that adds only a toString of the form InnerInput@ followed by its hash code.
 */
package com.dorrobex.mix.core.ui.input;

import android.content.Context;
import android.widget.EditText;

public class InnerInput extends EditText {
	
	public InnerInput(Context context, Object o) {
		super(context);
	}

	@Override
	public String toString() {
		return "InnerInput@" + hashCode();
	}

}
