package com.dorrobex.mix;

/**
 * Receives the JSON that a page script passes to callApi(o).
 */
public interface TemplateCallback {

	/**
	 * The JSON as text, as the page script passed it to callApi.
	 */
	void onResult(String json);
}
