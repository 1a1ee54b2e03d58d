/*
 * Maps the "progress" tag to a new horizontal InnerProgressBar on each createView call;
 * createProgressBar is the protected hook where a subclass can return another ProgressBar.
 */
package com.dorrobex.mix.core.i.progress;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.dorrobex.mix.core.view.Widget;

public class ProgressManager extends Widget {
    @Override
    protected View createView(Context activity) {
        return createProgressBar(activity);
    }

    @Override
    public String getTagName() {
        return "progress";
    }

    protected ProgressBar createProgressBar(Context activity) {
        return new InnerProgressBar(activity, null);
    }
}
