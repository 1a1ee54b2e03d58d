/*
 * Widget for the "inner" tag, drawn as a PlaceholderTextView; text setting and the shared style
 * come from TextViewManager.
 */
package com.dorrobex.mix.core.widget.text;

import android.content.Context;
import android.widget.TextView;

import com.dorrobex.mix.core.view.PlaceholderTextView;

public class InnerTextComponent extends TextViewManager {

	@Override
	public String getTagName() {
		return "inner";
	}

	@Override
	protected TextView createTextView(Context context) {
		return new PlaceholderTextView(context, null);
	}

	@Override
	public boolean isRootElement() {
		return true;
	}

}
