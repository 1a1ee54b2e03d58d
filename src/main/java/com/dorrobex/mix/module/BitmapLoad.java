/*
 * Fetches images through the platform's shared APICloudHttpClient and passes each bitmap to a
 * BitmapApplier. The client is looked up once and kept in a field. loadImage asks it for a
 * center-cropped image and applies the bitmap straight away when one is returned at once;
 * otherwise the listener's onFinish applies it later.
 */
package com.dorrobex.mix.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dorrobex.mix.ImageLoader;
import com.dorrobex.mix.core.view.BitmapApplier;
import com.uzmap.pkg.uzkit.request.APICloudHttpClient;

public class BitmapLoad extends ImageLoader {

	private APICloudHttpClient client;


	public BitmapLoad(Context ctx) {
		initClient(ctx);
	}

	public BitmapLoad initClient(Context ctx) {
		// The null check makes repeated initClient calls reuse the client already held. Returning
		// this lets calls be chained.
		if (client == null) {
			APICloudHttpClient.createInstance(ctx);
			client = APICloudHttpClient.instance();
		}
		return this;
	}
	
	@Override
	public void loadImage(String url, final BitmapApplier applier) {
		APICloudHttpClient.ImageOption option = APICloudHttpClient.builder(url);
		option.setScaleType(ImageView.ScaleType.CENTER_CROP);
		APICloudHttpClient.BitmapListener callback = new APICloudHttpClient.BitmapListener() {
			@Override
			public void onFinish(Bitmap bitmap, boolean isImmediate) {
				applier.apply(bitmap);
			}
			@Override
			public void onError(int errorCode) {
			}
		};
		// A non-null return means the bitmap was ready synchronously. A null return leaves the
		// work to onFinish, and onError drops failures without calling the applier.
		Bitmap bitmap = client.getImage(option, callback);
		if (bitmap != null) {
			applier.apply(bitmap);
		}
	}

}
