/*
 * Widget for the "textarea" tag, drawn as an InnerTextarea, a plain TextView without editing, with
 * text handling from TextViewManager.
 */
package com.dorrobex.mix.core.widget.textarea;

import android.content.Context;
import android.widget.TextView;

import com.dorrobex.mix.core.widget.text.TextViewManager;

public class TextAreaComponent extends TextViewManager {

    @Override
    public String getTagName() {
        return "textarea";
    }

    @Override
    protected TextView createTextView(Context context) {
        return new InnerTextarea(context, null);
    }

}
