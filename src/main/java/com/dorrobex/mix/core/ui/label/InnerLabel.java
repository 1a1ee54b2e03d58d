/*
 * A LinearLayout that adds only a toString of the form InnerLabel@ followed by its hash code.
 */
package com.dorrobex.mix.core.ui.label;

import android.content.Context;
import android.widget.LinearLayout;

public class InnerLabel extends LinearLayout {
	
	public InnerLabel(Context context, Object o) {
		super(context);
	}

	@Override
	public String toString() {
		return "InnerLabel@" + hashCode();
	}

}
