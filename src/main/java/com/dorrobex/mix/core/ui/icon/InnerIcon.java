/*
 * An ImageView that adds only a toString of the form InnerIcon@ followed by its hash code.
 */
package com.dorrobex.mix.core.ui.icon;

import android.content.Context;
import android.widget.ImageView;

public class InnerIcon extends ImageView {
	
	public InnerIcon(Context context, Object o) {
		super(context);
	}

	@Override
	public String toString() {
		return "InnerIcon@" + hashCode();
	}

}
