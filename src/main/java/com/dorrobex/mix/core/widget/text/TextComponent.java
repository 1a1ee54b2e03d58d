/*
 * Widget for the "text" tag; it differs from its parent only in tag and in drawing with
 * MixTextView.
 */
package com.dorrobex.mix.core.widget.text;

import android.content.Context;
import android.widget.TextView;

public class TextComponent extends InnerTextComponent {

	@Override
	public String getTagName() {
		return "text";
	}

	@Override
	protected TextView createTextView(Context context) {
		return new MixTextView(context, null);
	}
}
