/*
 * Maps the container tag "view" to a new PercentLinearLayout on each createView call. Its style is
 * one static ViewLayoutDelivery, so every instance of this manager returns the same delivery
 * object from getStyle.
 */
package com.dorrobex.mix.core.i.percent;

import android.content.Context;
import android.view.View;

import com.dorrobex.mix.core.delivery.ViewDelivery;
import com.dorrobex.mix.core.delivery.ViewLayoutDelivery;
import com.dorrobex.mix.core.view.Widget;

public class PercentViewManager extends Widget {
    static private ViewLayoutDelivery style = new ViewLayoutDelivery();

    @Override
    protected View createView(Context activity) {
        return createPercentLinearLayout(activity);
    }

    @Override
    public String getTagName() {
        return "view";
    }

    @Override
    public boolean isContainer() {
        return true;
    }

    @Override
    public ViewDelivery getStyle() {
        return style;
    }

    protected PercentLinearLayout createPercentLinearLayout(Context activity) {
        return new PercentLinearLayout(activity, null);
    }
}
