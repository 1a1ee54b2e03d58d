/*
 * Maps the "radio-group" container tag to a new InnerRadioGroup on each createView call;
 * createRadioGroup is the protected hook a subclass can override to return another RadioGroup.
 */
package com.dorrobex.mix.core.i.radio;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.dorrobex.mix.core.view.ContainerWidget;

public class RadioGroupManager extends ContainerWidget {
    @Override
    protected View createView(Context activity) {
        return createRadioGroup(activity);
    }

    @Override
    public String getTagName() {
        return "radio-group";
    }

    protected RadioGroup createRadioGroup(Context activity) {
        return new InnerRadioGroup(activity, null);
    }
}
