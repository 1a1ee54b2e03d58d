/*
 * SeekBar built from a context alone that backs the "slider" tag; toString labels it by its hash
 * code.
 */
package com.dorrobex.mix.core.i.slider;

import android.content.Context;
import android.widget.SeekBar;

public class InnerSlider extends SeekBar {

    @Override
    public String toString() {
        return "InnerSlider@" + this.hashCode();
    }

    public InnerSlider(Context activity, Object style) {
        super(activity);
    }
}
