/*
 * A FrameLayout that holds a WebView filling it and applies one fixed set of settings on attach;
 * loadUrl forwards to that WebView.
 */
package com.dorrobex.mix.core.widget.webview;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class WebViewWrapper extends FrameLayout {
    private WebView webView;

    public WebViewWrapper(Context context, Object host) {
        super(context);

        webView = new WebView(context);
        attachView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void attachView(WebView webView, ViewGroup.LayoutParams params) {
        this.addView(webView, params);
        // Each attachView configures the view it adds, but loadUrl keeps targeting the WebView
        // made in the constructor.
        configureSettings(webView);
    }

    public void loadUrl(String src) {
        webView.loadUrl(src);
    }

    static void configureSettings(WebView wv) {
        WebSettings setting = wv.getSettings();

        // Script runs, but may not open windows on its own.
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(false);
        setting.setAllowFileAccess(true);
        setting.setNeedInitialFocus(false);
        setting.setBuiltInZoomControls(false);
        setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        setting.setDatabaseEnabled(true);
        setting.setDefaultTextEncodingName("UTF-8");
        // Database and geolocation data share the app-private "database" directory. SDK 33 and
        // later have no app cache to set up.
        setting.setDatabasePath(wv.getContext().getDir("database", Context.MODE_PRIVATE)
                .getAbsolutePath());
        setting.setGeolocationDatabasePath(wv.getContext()
                .getDir("database", Context.MODE_PRIVATE).getAbsolutePath());
        setting.setDomStorageEnabled(true);
        // The WebView saves neither form input nor passwords.
        setting.setSaveFormData(false);
        setting.setSavePassword(false);
        setting.setSupportMultipleWindows(false);

        // LOAD_CACHE_ELSE_NETWORK was set above, so this replaces it and the final mode is
        // LOAD_DEFAULT.
        int mode = setting.getCacheMode();
        if (WebSettings.LOAD_DEFAULT != mode) {
            setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        // HONEYCOMB is API 11 and JELLY_BEAN API 16; these setters do not exist below them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setting.setAllowContentAccess(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setting.setAllowFileAccessFromFileURLs(false);
            // File pages may read neither other file URLs nor arbitrary origins.
            setting.setAllowUniversalAccessFromFileURLs(false);
        }

        // Lets the page's viewport meta tag set the layout width.
        setting.setUseWideViewPort(true);
    }
}
