package com.dorrobex.mix;

import android.view.View;

import com.dorrobex.mix.core.util.JsonSource;

/**
 * A page built into native views: its root view, the values bound into it, and the page
 * script's calls out to the host.
 */
public interface ViewContext {

	View getView();

	void updateValues(JsonSource values);

	void setListener(TemplateCallback listener);

	void onJSCall(String json);

	/**
	 * Stops the page script; ViewEntry.destroy calls this after taking the view off screen.
	 */
	void release();
}
