/*
 * Maps the "navigator" tag to a new InnerNavigator frame, made fresh on every createView call;
 * createNavigator is the protected hook a subclass can override to supply another frame.
 */
package com.dorrobex.mix.core.i.navigator;

import android.content.Context;
import android.view.View;

import com.dorrobex.mix.core.view.ContainerWidget;

public class NavigatorManager extends ContainerWidget {
    @Override
    protected View createView(Context activity) {
        return createNavigator(activity);
    }

    @Override
    public String getTagName() {
        return "navigator";
    }


    protected InnerNavigator createNavigator(Context activity) {
        return new InnerNavigator(activity, null);
    }
}
