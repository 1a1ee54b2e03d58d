/*
 * Maps the "input" tag to an editable text field built by createEditText. It reports true from
 * isRootElement, so RootLayoutManager will set rendered template values on it.
 */
package com.dorrobex.mix.core.ui.input;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrobex.mix.core.widget.text.TextViewManager;

public class InputComponent extends TextViewManager {

	@Override
	public String getTagName() {
		return "input";
	}

	@Override
	public boolean isRootElement() {
		return true;
	}

	@Override
	protected TextView createTextView(Context activity) {
		return createEditText(activity);
	}
	
	protected EditText createEditText(Context activity) {
		return new InnerInput(activity, null);
	}

}
