/*
 * Maps the "checkbox-group" tag to a container widget whose view is a CheckboxGroupView.
 * createView hands off to createGroup, which a subclass can override to supply another group view.
 */
package com.dorrobex.mix.core.ui.checkbox;

import android.content.Context;
import android.view.View;

import com.dorrobex.mix.core.view.ContainerWidget;

public class CheckboxGroupComponent extends ContainerWidget {

	@Override
	public String getTagName() {
		return "checkbox-group";
	}

	@Override
	protected View createView(Context activity) {
		return createGroup(activity);
	}
	
	protected CheckboxGroupView createGroup(Context activity) {
		return new CheckboxGroupView(activity, null);
	}

}
