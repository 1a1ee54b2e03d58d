/*
 * Horizontal ProgressBar created from the platform's progressBarStyleHorizontal theme attribute
 * with no XML attributes; toString labels it by its hash code.
 */
package com.dorrobex.mix.core.i.progress;

import android.content.Context;
import android.widget.ProgressBar;

public class InnerProgressBar extends ProgressBar {
    @Override
    public String toString() {
        return "InnerProgressBar@" + this.hashCode();
    }

    public InnerProgressBar(Context activity, Object style) {
        super(activity, null, android.R.attr.progressBarStyleHorizontal);
    }
}
