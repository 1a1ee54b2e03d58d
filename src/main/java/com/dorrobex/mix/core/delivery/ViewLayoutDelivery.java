/*
 * Gives layout containers a percentage width and auto height by default, and passes only inherited
 * style properties on to the container view, ignoring all others.
 */
package com.dorrobex.mix.core.delivery;

import com.dorrobex.mix.core.exception.CoreException;
import com.dorrobex.mix.core.style2.InheritedProperties;
import com.dorrobex.mix.core.style2.Length;
import com.dorrobex.mix.core.i.percent.PercentLinearLayout;
import com.dorrobex.mix.core.view.LayoutBuilder;
import com.dorrobex.mix.core.view.Widget;

public class ViewLayoutDelivery extends ViewDelivery {


    @Override
    public void setDefault(Widget<?> widget, LayoutBuilder layouter, Widget<?> parent) throws CoreException {
        log("ViewLayoutDelivery setDefault: " + widget.getTagName());
        layouter.setWidth(Length.PERCENT);
        layouter.setHeight(Length.AUTO);
    }

    @Override
    public void applyAttribute(Widget<?> widget, Widget<?> parent, LayoutBuilder layouter, String key, Object value)
            throws CoreException {
        log("ViewLayoutDelivery apply: " + key + "=" + value);
        if (InheritedProperties.isInherited(key)) {
            // The cast requires the widget's view to be a PercentLinearLayout; any other view type
            // throws ClassCastException here.
            PercentLinearLayout vg = (PercentLinearLayout) widget.getView();
            vg.putStyle(key, value);
        }
    }
}
