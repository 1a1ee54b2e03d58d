/*
 * Maps the "scroll-view" container tag to a scroll frame whose direction is chosen by the
 * horizontal flag at the moment the view is created.
 */
package com.dorrobex.mix.core.i.scroll;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dorrobex.mix.core.view.Widget;

public class ScrollViewManager extends Widget {
    private boolean horizontal;

    @Override
    protected View createView(Context activity) {
        return createScrollView(activity);
    }

    @Override
    public String getTagName() {
        return "scroll-view";
    }

    protected FrameLayout createScrollView(Context activity) {
        // With horizontal false, its default, each call returns a new vertical InnerScrollView;
        // true picks InnerHorizontalScrollView instead.
        return horizontal ? new InnerHorizontalScrollView(activity, null) : new InnerScrollView(activity, null);
    }

    @Override
    public boolean isContainer() {
        return true;
    }
}
