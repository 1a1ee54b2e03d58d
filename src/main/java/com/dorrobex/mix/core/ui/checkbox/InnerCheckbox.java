/*
 * A CheckBox that adds only a toString of the form InnerCheckbox@ followed by its hash code.
 */
package com.dorrobex.mix.core.ui.checkbox;

import android.content.Context;
import android.widget.CheckBox;

public class InnerCheckbox extends CheckBox {
	
	public InnerCheckbox(Context context, Object o) {
		super(context);
	}
	
	@Override
	public String toString() {
		return "InnerCheckbox@" + hashCode();
	}

}
