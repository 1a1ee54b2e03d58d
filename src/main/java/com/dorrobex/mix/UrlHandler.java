package com.dorrobex.mix;

import android.view.View;

import com.dorrobex.mix.core.ElementFilter;

/**
 * Asked first when an element's link is followed: true when it handled the url itself, false to
 * let the default VIEW intent open it.
 */
public abstract class UrlHandler implements ElementFilter {

	public abstract boolean shouldOverrideUrl(View view, String url);

	/**
	 * Maps the SDK's (url, view) order onto shouldOverrideUrl(view, url).
	 */
	@Override
	public boolean accept(String url, View view) {
		return shouldOverrideUrl(view, url);
	}
}
