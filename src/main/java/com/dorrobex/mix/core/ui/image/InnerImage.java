/*
 * An ImageView that adds only a toString of the form InnerImage@ followed by its hash code.
 */
package com.dorrobex.mix.core.ui.image;

import android.content.Context;
import android.widget.ImageView;

public class InnerImage extends ImageView {
	
	public InnerImage(Context context, Object o) {
		super(context);
	}

	@Override
	public String toString() {
		return "InnerImage@" + hashCode();
	}

}
