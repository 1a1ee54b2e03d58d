package com.dorrobex.mix.core;

import android.view.View;

/**
 * Handles a link followed from a view: true when it was handled.
 */
public interface ElementFilter {
	public boolean accept(String url, View view);
}
