/*
 * Widget for the "switch" tag; an InnerSwitch serves as its text view because Switch is a
 * TextView, so TextViewManager's text and style handling apply.
 */
package com.dorrobex.mix.core.widget.switches;

import android.content.Context;
import android.widget.Switch;
import android.widget.TextView;

import com.dorrobex.mix.core.widget.text.TextViewManager;

public class SwitchComponent extends TextViewManager {

    @Override
    protected TextView createTextView(Context context) {
        return createSwitch(context);
    }

    @Override
    public String getTagName() {
        return "switch";
    }

    protected Switch createSwitch(Context context) {
        return new InnerSwitch(context, null);
    }
}
