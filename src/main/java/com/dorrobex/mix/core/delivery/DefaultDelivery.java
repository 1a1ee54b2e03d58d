/*
 * Fallback delivery for ordinary widgets: it starts each widget's width at Length.PERCENT and
 * hands every key that StyleApplier did not handle itself to the widget's own applyStyle, which
 * writes into the same LayoutBuilder.
 */
package com.dorrobex.mix.core.delivery;

import com.dorrobex.mix.core.exception.CoreException;
import com.dorrobex.mix.core.style2.Length;
import com.dorrobex.mix.core.view.LayoutBuilder;
import com.dorrobex.mix.core.view.Widget;

public class DefaultDelivery extends ViewDelivery {
	
	@Override
	public void setDefault(Widget<?> v, LayoutBuilder layouter, Widget<?> parent) throws CoreException {
		log("DefaultDelivery setDefault: " + v.getTagName());
		layouter.setWidth(Length.PERCENT);
	}

	@Override
	public void applyAttribute(Widget<?> view, Widget<?> parent, LayoutBuilder layouter, String key, Object value) throws CoreException {
		
		view.applyStyle(layouter, key, value);
		
		log("DefaultDelivery apply: " + view + ", " + key + "=" + value);
	}

}
