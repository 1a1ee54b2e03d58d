/*
 * Turns an optional JSON rect into RelativeLayout params for placing a view. Without a rect, width
 * and height are MATCH_PARENT and every offset is zero. With one, x, y, w, h and the four margins
 * are read as CSS pixel strings and converted by UZCoreUtil. x and y are then added onto the left
 * and top margins.
 */
package com.dorrobex.mix.module;

import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZCoreUtil;

import org.json.JSONObject;

public class ViewRect {

    private JSONObject rect;
    private int left, top, width, height;  // position
    private int marginLeft, marginTop, marginBottom, marginRight;

    public ViewRect(JSONObject rect) {
        this.rect = rect;
        parseRect();
    }

    private ViewRect parseRect() {
        if (!hasRect()) {
            width = RelativeLayout.LayoutParams.MATCH_PARENT;
            height = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            // Missing keys default to "0", and a missing w or h defaults to "auto". The int each
            // one yields is whatever parseCssPixel returns for it.
            left = parsePixel(rect.optString("x", "0"));
            top = parsePixel(rect.optString("y", "0"));
            width = parsePixel(rect.optString("w", "auto"));
            height = parsePixel(rect.optString("h", "auto"));
            marginTop = parsePixel(rect.optString("marginTop", "0"));
            marginLeft = parsePixel(rect.optString("marginLeft", "0"));
            marginRight = parsePixel(rect.optString("marginRight", "0"));
            marginBottom = parsePixel(rect.optString("marginBottom", "0"));
        }
        return this;
    }

    public boolean hasRect() {
        return rect != null;
    }

    public RelativeLayout.LayoutParams toLayoutParams() {
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, height);
        rlp.rightMargin = marginRight;
        rlp.bottomMargin = marginBottom;
        // Position and margin add up: if x converts to 10 and marginLeft to 5, leftMargin becomes
        // 15. rightMargin and bottomMargin take only their margins.
        rlp.leftMargin = left;
        rlp.leftMargin += marginLeft;
        rlp.topMargin = top;
        rlp.topMargin += marginTop;
        return rlp;
    }

    private int parsePixel(String str) {
        return UZCoreUtil.parseCssPixel(str);
    }

}
