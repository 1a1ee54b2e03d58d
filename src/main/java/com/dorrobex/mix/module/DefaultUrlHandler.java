/*
 * Handles no URLs: shouldOverrideUrl returns false for every view and URL.
 */
package com.dorrobex.mix.module;

import android.view.View;

import com.dorrobex.mix.UrlHandler;

public class DefaultUrlHandler extends UrlHandler {

    @Override
    public boolean shouldOverrideUrl(View view, String url) {
        return false;
    }

}
