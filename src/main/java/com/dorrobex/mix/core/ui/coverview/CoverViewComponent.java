/*
 * Maps the "cover-view" tag to a container widget backed by an InnerCoverView, which stacks its
 * children at its top left. createCoverView is the place to supply another ViewGroup.
 */
package com.dorrobex.mix.core.ui.coverview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.mix.core.view.ContainerWidget;

public class CoverViewComponent extends ContainerWidget {

	@Override
	public String getTagName() {
		return "cover-view";
	}

	@Override
	protected View createView(Context activity) {
		return createCoverView(activity);
	}
	
	protected ViewGroup createCoverView(Context activity) {
		return new InnerCoverView(activity, null);
	}

}
