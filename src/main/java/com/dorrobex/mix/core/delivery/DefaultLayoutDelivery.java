/*
 * Container delivery that gives the container a Length.PERCENT width by default and does nothing
 * else: its attribute and child hooks only call log, whose body in ViewDelivery is empty.
 */
package com.dorrobex.mix.core.delivery;

import com.dorrobex.mix.core.exception.CoreException;
import com.dorrobex.mix.core.style2.Length;
import com.dorrobex.mix.core.view.LayoutBuilder;
import com.dorrobex.mix.core.view.Widget;

public class DefaultLayoutDelivery extends ParentDelivery {

	@Override
	public void setDefault(Widget<?> v, LayoutBuilder layouter, Widget<?> parent) throws CoreException {
		layouter.setWidth(Length.PERCENT);
		log("DefaultLayoutDelivery setDefault: " + v.getTagName());
	}

	@Override
	public void applyAttribute(Widget<?> v, Widget<?> parent, LayoutBuilder layouter, String key, Object value) throws CoreException {
		// Container keys that reach this class are dropped, since nothing here changes the view or
		// the layouter.
		log("DefaultLayoutDelivery apply: " + key + "=" + value);
	}

	@Override
	public void setDefaultToChild(Widget<?> child, Widget<?> parent, LayoutBuilder layouter) throws CoreException {
		log("DefaultLayoutDelivery setDefaultToChild: " + child.getElement());
	}

	@Override
	public void applyToChild(Widget<?> v, Widget<?> parent, LayoutBuilder layouter, String key, Object value) throws CoreException {
		// Child keys such as flex-grow likewise have no effect under a parent using this delivery.
		log("DefaultLayoutDelivery applyToChild: " + key + "=" + value);
	}

}
