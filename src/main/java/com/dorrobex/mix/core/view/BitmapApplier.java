/*
 * Delivers a loaded bitmap to a widget, either as an ImageView's source or as its background. When
 * the view is an ImageView and fromSrc is set, the bitmap becomes the image, with the matrix
 * applied when given. Otherwise it is wrapped in a BitmapDrawable built with the view's resources
 * and passed, with the style, to the widget's background.
 */
package com.dorrobex.mix.core.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.dorrobex.mix.core.style2.BackgroundStyle;

public final class BitmapApplier {
	private Widget<?> widget;
	private Matrix matrix;
	private BackgroundStyle background;
	private boolean fromSrc = false;

	public BitmapApplier(Widget<?> widget, Matrix matrix,
			BackgroundStyle background, boolean fromSrc) {

		this.widget = widget;
		this.matrix = matrix;
		this.background = background;
		this.fromSrc = fromSrc;
	}

	public BitmapApplier(Widget<?> widget, Matrix matrix,
			BackgroundStyle background) {
		this(widget, matrix, background, false);
	}

	public void apply(Bitmap bitmap) {
		View view = widget.getView();
		if (view instanceof ImageView && fromSrc) {
			ImageView iv = (ImageView) view;
			iv.setAdjustViewBounds(true);
			if (matrix != null) {
				iv.setImageMatrix(matrix);
			}
			iv.setImageBitmap(bitmap);
		} else {
			widget.applyBackground(new BitmapDrawable(widget.getView()
					.getResources(), bitmap), background);
		}
	}

}
