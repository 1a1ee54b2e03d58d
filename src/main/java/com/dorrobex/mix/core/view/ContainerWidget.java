/*
 * Base for widgets that hold children: it reports itself as a container and shares one default
 * layout delivery across all instances.
 */
package com.dorrobex.mix.core.view;

import com.dorrobex.mix.core.delivery.DefaultLayoutDelivery;
import com.dorrobex.mix.core.delivery.ViewDelivery;

public abstract class ContainerWidget extends Widget {

	@Override
	public boolean isContainer() {
		return true;
	}

	private static final DefaultLayoutDelivery defaultLayoutStyle = new DefaultLayoutDelivery();

	@Override
	public ViewDelivery getStyle() {
		return defaultLayoutStyle;
	}
}
