/*
 * Maps the "button" tag to an InnerButton built in createButton. It reports true from
 * isRootElement, which is what lets RootLayoutManager push rendered template values into it.
 */
package com.dorrobex.mix.core.ui.button;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.dorrobex.mix.core.widget.text.TextViewManager;

public class ButtonComponent extends TextViewManager {

	@Override
	public boolean isRootElement() {
		return true;
	}

	@Override
	protected TextView createTextView(Context activity) {
		return createButton(activity);
	}

	@Override
	public String getTagName() {
		return "button";
	}
	
	protected Button createButton(Context activity) {
		return new InnerButton(activity, null);
	}
	
}
