/*
 * Maps the "flex_box" tag to a container widget backed by a FlexBoxView made in createFlexBox.
 * getStyle returns one FlexBoxLayoutDelivery held in a static field, so every instance shares the
 * same style object.
 */
package com.dorrobex.mix.core.ui.flexbox;

import android.content.Context;
import android.view.View;

import com.dorrobex.mix.core.delivery.FlexBoxLayoutDelivery;
import com.dorrobex.mix.core.delivery.ViewDelivery;
import com.dorrobex.mix.core.view.ContainerWidget;

public class FlexBoxComponent extends ContainerWidget {

	private static FlexBoxLayoutDelivery delivery = new FlexBoxLayoutDelivery();
	
	@Override
	public ViewDelivery getStyle() {
		return delivery;
	}
	
	@Override
	public String getTagName() {
		return "flex_box";
	}

	@Override
	protected View createView(Context activity) {
		return createFlexBox(activity);
	}
	
	protected FlexBoxView createFlexBox(Context activity) {
		return new FlexBoxView(activity, null);
	}

}
