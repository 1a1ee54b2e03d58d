/*
 * Stand-in for the host app engine's web view (com.uzmap.pkg, not served). Written for this
 * project: it names only the Activity that hosts the module and the window, a RelativeLayout,
 * into which the module inserts its views.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.widget.RelativeLayout;

public class UZWebView {

    private final Activity activity;
    private final RelativeLayout window;

    public UZWebView(Activity activity) {
        this.activity = activity;
        this.window = new RelativeLayout(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public RelativeLayout getWindow() {
        return window;
    }
}
