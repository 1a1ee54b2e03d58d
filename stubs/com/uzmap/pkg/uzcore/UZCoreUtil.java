/*
 * Stand-in for the host app engine's utilities (com.uzmap.pkg, not served), written for this
 * project.
 */
package com.uzmap.pkg.uzcore;

import android.content.res.Resources;
import android.widget.RelativeLayout;

public final class UZCoreUtil {

    /**
     * A CSS pixel length ("20" or "20px") in device pixels; "auto" fills the parent, and anything
     * else is 0.
     */
    public static int parseCssPixel(String value) {
        String v = value.trim();
        if ("auto".equals(v)) {
            return RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        if (v.endsWith("px")) {
            v = v.substring(0, v.length() - 2);
        }
        try {
            return Math.round(Float.parseFloat(v) * Resources.getSystem().getDisplayMetrics().density);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
