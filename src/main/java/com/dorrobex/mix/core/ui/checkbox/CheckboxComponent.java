/*
 * Maps the "checkbox" tag to an InnerCheckbox made in createCheckBox. Unlike button and input, it
 * does not override isRootElement.
 */
package com.dorrobex.mix.core.ui.checkbox;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorrobex.mix.core.widget.text.TextViewManager;

public class CheckboxComponent extends TextViewManager {

	@Override
	public String getTagName() {
		return "checkbox";
	}

	@Override
	protected TextView createTextView(Context activity) {
		return createCheckBox(activity);
	}
	
	protected CheckBox createCheckBox(Context activity) {
		return new InnerCheckbox(activity, null);
	}

}
