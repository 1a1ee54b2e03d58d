/*
 * Delivery for widgets backed by a WebViewWrapper: the "src" attribute loads its text as a URL
 * into the web view, and every other key is ignored; the cast requires that view type.
 */
package com.dorrobex.mix.core.delivery;

import com.dorrobex.mix.core.exception.CoreException;
import com.dorrobex.mix.core.widget.webview.WebViewWrapper;
import com.dorrobex.mix.core.view.LayoutBuilder;
import com.dorrobex.mix.core.view.Widget;

public class FrameDelivery extends ViewDelivery {
	
	@Override
	public void applyAttribute(Widget<?> v, Widget<?> parent, LayoutBuilder layouter, String key, Object value) throws CoreException {
		log("FrameDelivery apply: " + v + ", " + key + "=" + value);
		WebViewWrapper webView = (WebViewWrapper) v.getView();
		if("src".equals(key)) {
			webView.loadUrl(value.toString());
		}
	}

}
