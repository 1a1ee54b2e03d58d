/*
 * Widget for the "web-view" tag: its view is a WebViewWrapper, a frame holding a configured
 * WebView, and one static FrameDelivery serves every instance for styling.
 */
package com.dorrobex.mix.core.widget.webview;

import android.content.Context;
import android.view.View;

import com.dorrobex.mix.core.delivery.FrameDelivery;
import com.dorrobex.mix.core.delivery.ViewDelivery;
import com.dorrobex.mix.core.view.Widget;

public class WebViewComponent extends Widget {
    @Override
    protected View createView(Context context) {
        return createWebView(context);
    }

    private static FrameDelivery attributes = new FrameDelivery();

    @Override
    public ViewDelivery getStyle() {
        return attributes;
    }

    @Override
    public String getTagName() {
        return "web-view";
    }

    /**
     * Subclasses can override this to supply another wrapper.
     */
    protected WebViewWrapper createWebView(Context context) {
        return new WebViewWrapper(context, null);
    }
}
