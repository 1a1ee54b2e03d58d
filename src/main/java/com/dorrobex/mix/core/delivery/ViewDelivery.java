package com.dorrobex.mix.core.delivery;

import com.dorrobex.mix.core.exception.CoreException;
import com.dorrobex.mix.core.view.LayoutBuilder;
import com.dorrobex.mix.core.view.Widget;

/**
 * Base for per-tag style handling, where setDefault runs before any attributes are applied.
 */
public abstract class ViewDelivery {

	/**
	 * 
	 * @param v The view of virtual node
	 * @param layouter
	 * @param parent
	 * @throws CoreException
	 */
	public void setDefault(Widget<?> v, LayoutBuilder layouter, Widget<?> parent) throws CoreException {
		 // do nothing
	}
	
	public abstract void applyAttribute(Widget<?> v, Widget<?> parent, LayoutBuilder layouter, String name, Object value) throws CoreException;
	
	/**
	 * Does nothing, so the log calls in subclasses produce no output.
	 */
	protected static void log(String message) {
		// logging is disabled
	}
}
