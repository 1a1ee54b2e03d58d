/*
 * A LinearLayout that adds only a toString of the form CheckboxGroup@ plus its hash code, without
 * the Inner prefix.
 */
package com.dorrobex.mix.core.ui.checkbox;

import android.content.Context;
import android.widget.LinearLayout;

public class CheckboxGroupView extends LinearLayout {

	public CheckboxGroupView(Context context, Object o) {
		super(context);
	}
	
	@Override
	public String toString() {
		return "CheckboxGroup@" + hashCode();
	}
	
}
