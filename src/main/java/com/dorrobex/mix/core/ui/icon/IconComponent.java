/*
 * Reuses ImageComponent, including its shared image style, but answers to the "icon" tag and
 * creates an InnerIcon instead of an InnerImage.
 */
package com.dorrobex.mix.core.ui.icon;

import android.content.Context;
import android.widget.ImageView;

import com.dorrobex.mix.core.ui.image.ImageComponent;

public class IconComponent extends ImageComponent {

	@Override
	public String getTagName() {
		return "icon";
	}

	@Override
	protected ImageView createImageView(Context activity) {
		return new InnerIcon(activity, null);
	}

}
