/*
 * A plain TextView whose toString shows the class name and hash code; the host argument is not
 * kept.
 */
package com.dorrobex.mix.core.widget.textarea;

import android.content.Context;
import android.widget.TextView;

public class InnerTextarea extends TextView {
    public InnerTextarea(Context context, Object host) {
        super(context);
    }

    @Override
    public String toString() {
        return "InnerTextarea@" + hashCode();
    }
}
