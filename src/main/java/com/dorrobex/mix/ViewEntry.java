package com.dorrobex.mix;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.dorrobex.mix.core.PageData;

/**
 * An open view of the module, under its name: in the window, or in a dialog.
 */
public class ViewEntry {

	public final String name;
	public String url;
	public ViewContext view;
	public Dialog dialog;

	public ViewEntry(String name) {
		this.name = name;
	}

	/**
	 * view is a public field, null until assigned; setData, show, hide and destroy all need it
	 * set.
	 */
	public void setData(PageData data) {
		view.updateValues(data);
	}

	public void show(boolean toFront) {
		// A dialog entry is shown through its dialog, and the view's visibility is left unchanged.
		if (dialog != null) {
			dialog.show();
			return;
		}
		View content = view.getView();
		content.setVisibility(View.VISIBLE);
		if (toFront) {
			content.bringToFront();
		}
	}

	public void hide() {
		if (dialog != null) {
			dialog.hide();
		} else {
			// GONE rather than INVISIBLE, so the hidden view takes no room in its parent.
			view.getView().setVisibility(View.GONE);
		}
	}

	/**
	 * Takes the view off the screen, then releases it, which stops its script.
	 */
	public void destroy() {
		if (dialog != null) {
			dialog.dismiss();
		} else {
			// A view that was never attached has no parent and is only released.
			ViewParent parent = view.getView().getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view.getView());
			}
		}
		view.release();
	}
}
