/*
 * Base for deliveries of container widgets, adding hooks that set a child's defaults and apply
 * child keys the container understands.
 */
package com.dorrobex.mix.core.delivery;

import com.dorrobex.mix.core.exception.CoreException;
import com.dorrobex.mix.core.view.LayoutBuilder;
import com.dorrobex.mix.core.view.Widget;

public abstract class ParentDelivery extends ViewDelivery {
	
	public abstract void applyToChild(Widget<?> child, Widget<?> parent, LayoutBuilder layouter, String key, Object value) throws CoreException;
	
	/**
	 * A no-op by default, so a child's defaults change only under subclasses that override this.
	 */
	public void setDefaultToChild(Widget<?> child, Widget<?> parent, LayoutBuilder layouter) throws CoreException {
		// do nothing
	}
	
	/**
	 * Returns the delivery as a ParentDelivery when it is one, otherwise null, which StyleApplier
	 * treats as no container handling.
	 */
	public static ParentDelivery fromDelivery(ViewDelivery styleDelivery) {
		if(styleDelivery != null && styleDelivery instanceof ParentDelivery) {
			return (ParentDelivery) styleDelivery;
		} else {
			return null;
		}
	}
	
}
