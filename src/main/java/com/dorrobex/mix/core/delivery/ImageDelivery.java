/*
 * Delivery for image widgets: the default width and height both start at Length.PERCENT. The "src"
 * attribute starts an image load through the SDK's ImageFetcher, which hands the result to a
 * BitmapApplier bound to the widget.
 */
package com.dorrobex.mix.core.delivery;

import android.graphics.Matrix;

import com.dorrobex.mix.core.ImageFetcher;
import com.dorrobex.mix.core.MixSdk;
import com.dorrobex.mix.core.exception.CoreException;
import com.dorrobex.mix.core.style2.BackgroundStyle;
import com.dorrobex.mix.core.style2.Length;
import com.dorrobex.mix.core.view.BitmapApplier;
import com.dorrobex.mix.core.view.LayoutBuilder;
import com.dorrobex.mix.core.view.Widget;

public class ImageDelivery extends ViewDelivery {
	
	@Override
	public void setDefault(Widget<?> v, LayoutBuilder layouter, Widget<?> parent) throws CoreException {
		log("ImageDelivery setDefault: " + v.getTagName());
		layouter.setWidth(Length.PERCENT);
		layouter.setHeight(Length.PERCENT);
	}

	@Override
	public void applyAttribute(Widget<?> view, Widget<?> parent, LayoutBuilder layouter, String key, Object value) throws CoreException {
		log("ImageDelivery apply: " + key + "=" + value);
		if ("src".equals(key)) {
			// Without a registered fetcher the source is skipped and nothing is loaded.
			if (MixSdk.getImageFetcher() != null) {
				Matrix matrix = null;
				String url = value.toString();
				BackgroundStyle background = null;
				// A BackgroundStyle value supplies the URL, the matrix and the style used to place
				// the bitmap; any other value is used as the URL through toString, with no matrix.
				if (value instanceof BackgroundStyle) {
					matrix = BackgroundStyle.toMatrix((BackgroundStyle) value);
					url = ((BackgroundStyle) value).getImage();
					background = (BackgroundStyle) value;
				}
				final ImageFetcher imageFetcher = MixSdk.getImageFetcher();
				final BitmapApplier applier = new BitmapApplier(view, matrix, background, true);
				imageFetcher.loadImage(url, applier);
			}
		}
	}

}
