/*
 * Maps the "label" tag to a container widget whose view is an InnerLabel, a LinearLayout.
 * createLabel can be overridden to supply another ViewGroup.
 */
package com.dorrobex.mix.core.ui.label;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.mix.core.view.ContainerWidget;

public class LabelComponent extends ContainerWidget {

	@Override
	public String getTagName() {
		return "label";
	}

	@Override
	protected View createView(Context activity) {
		return createLabel(activity);
	}
	
	protected ViewGroup createLabel(Context activity) {
		return new InnerLabel(activity, null);
	}

}
