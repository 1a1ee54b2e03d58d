/*
 * EditText built from a context alone that backs the "rich-text" tag; toString labels it by its
 * hash code.
 */
package com.dorrobex.mix.core.i.richtext;

import android.content.Context;
import android.widget.EditText;

public class InnerEdit extends EditText {

    @Override
    public String toString() {
        return "InnerEdit@" + this.hashCode();
    }


    public InnerEdit(Context activity, Object style) {
        super(activity);
    }
}
