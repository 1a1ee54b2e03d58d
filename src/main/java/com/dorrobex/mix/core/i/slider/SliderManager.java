/*
 * Maps the "slider" tag to a new InnerSlider on each createView call, through the protected
 * createSeekBar hook a subclass can override.
 */
package com.dorrobex.mix.core.i.slider;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.dorrobex.mix.core.view.Widget;

public class SliderManager extends Widget {
    @Override
    protected View createView(Context activity) {
        return createSeekBar(activity);
    }

    @Override
    public String getTagName() {
        return "slider";
    }


    protected SeekBar createSeekBar(Context activity) {
        return new InnerSlider(activity, null);
    }
}
