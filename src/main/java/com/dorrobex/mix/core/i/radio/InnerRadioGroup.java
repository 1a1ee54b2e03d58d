/*
 * RadioGroup built from a context alone that RadioGroupManager returns; toString labels it by its
 * hash code.
 */
package com.dorrobex.mix.core.i.radio;

import android.content.Context;
import android.widget.RadioGroup;

public class InnerRadioGroup extends RadioGroup {
    @Override
    public String toString() {
        return "InnerRadioGroup@" + this.hashCode();
    }

    public InnerRadioGroup(Context activity, Object style) {
        super(activity);
    }
}
