/*
 * Maps the "image" tag to a widget backed by an ImageView. createImageView is the override point,
 * which IconComponent uses, and getStyle returns one ImageDelivery shared by all instances,
 * subclasses included.
 */
package com.dorrobex.mix.core.ui.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dorrobex.mix.core.delivery.ImageDelivery;
import com.dorrobex.mix.core.delivery.ViewDelivery;
import com.dorrobex.mix.core.view.Widget;

public class ImageComponent extends Widget {
	
	private static ImageDelivery delivery = new ImageDelivery();
	
	@Override
	public ViewDelivery getStyle() {
		return delivery;
	}

	@Override
	public String getTagName() {
		return "image";
	}

	@Override
	protected View createView(Context activity) {
		return createImageView(activity);
	}
	
	protected ImageView createImageView(Context activity) {
		return new InnerImage(activity, null);
	}

}
