package com.dorrobex.mix.core;

import android.view.View;

/**
 * Decides per element whether it is accepted, given its XML tag name and view.
 */
public interface ElementFilter {
	public boolean accept(String xmlName, View element);
}
