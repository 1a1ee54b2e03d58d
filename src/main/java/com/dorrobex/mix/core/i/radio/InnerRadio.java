/*
 * RadioButton built from a context alone, with a toString that labels it by its hash code.
 */
package com.dorrobex.mix.core.i.radio;

import android.content.Context;
import android.widget.RadioButton;

public class InnerRadio extends RadioButton {
    @Override
    public String toString() {
        return "InnerRadio@" + this.hashCode();
    }

    public InnerRadio(Context activity, Object style) {
        super(activity);
    }
}
