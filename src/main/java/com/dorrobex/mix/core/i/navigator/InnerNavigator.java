/*
 * FrameLayout built from a context alone that NavigatorManager returns for the "navigator" tag;
 * toString labels it by its hash code.
 */
package com.dorrobex.mix.core.i.navigator;

import android.content.Context;
import android.widget.FrameLayout;

public class InnerNavigator extends FrameLayout {

    public InnerNavigator(Context activity, Object style) {
        super(activity);
    }

    @Override
    public String toString() {
        return "Navigator@" + this.hashCode();
    }
}
