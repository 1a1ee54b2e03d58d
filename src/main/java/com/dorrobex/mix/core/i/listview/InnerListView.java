/*
 * Plain ListView built from a context alone; ListViewManager creates it for its "list-view" tag.
 */
package com.dorrobex.mix.core.i.listview;

import android.content.Context;
import android.widget.ListView;

public class InnerListView extends ListView {
    public InnerListView(Context activity, Object style) {
        super(activity);
    }
}
