/*
 * Maps the "radio" tag to a radio button by overriding TextComponent's createTextView, which works
 * because RadioButton is a TextView; each call makes a new InnerRadio.
 */
package com.dorrobex.mix.core.i.radio;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorrobex.mix.core.widget.text.TextComponent;

public class RadioManager extends TextComponent {

    @Override
    protected TextView createTextView(Context activity) {
        return createRadioButton(activity);
    }

    @Override
    public String getTagName() {
        return "radio";
    }


    protected RadioButton createRadioButton(Context activity) {
        return new InnerRadio(activity, null);
    }
}
