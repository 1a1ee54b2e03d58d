/*
 * Stand-in for the host app engine's module base class (com.uzmap.pkg, not served), written for
 * this project. widget:// paths name the folder that the system property "widget" gives.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

import java.io.File;

public abstract class UZModule {

    private static final String WIDGET_SCHEME = "widget://";

    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
    }

    public Context getContext() {
        return webView.getActivity();
    }

    public String makeRealPath(String path) {
        if (path != null && path.startsWith(WIDGET_SCHEME)) {
            File folder = new File(System.getProperty("widget", "widget"));
            return new File(folder, path.substring(WIDGET_SCHEME.length())).getAbsolutePath();
        }
        return path;
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
        webView.getWindow().addView(view, params);
    }

    protected void onClean() {
    }
}
