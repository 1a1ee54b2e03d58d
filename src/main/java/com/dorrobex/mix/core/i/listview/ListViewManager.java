/*
 * Backs the "list-view" tag with a single ListView that shows a fixed, static menu of titles and
 * opens an activity when a tapped row names one. createView hands off to createListView. On its
 * first call, createListView builds the list, binds it through a SimpleAdapter to the shared
 * titleItems and installs the click handler; later calls return the same view. A bound
 * AdapterTemplate is only stored and logged here.
 */
package com.dorrobex.mix.core.i.listview;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dorrobex.mix.core.template.AdapterTemplate;
import com.dorrobex.mix.core.view.ContainerWidget;
import com.uzmap.pkg.EntranceActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewManager extends ContainerWidget {


    /**
     * Static list of menu entries, shown by title; only the "UI引擎" entry carries a "fragment"
     * class, which a tap on its row starts.
     */
    static final List<Map<String, Object>> titleItems = new ArrayList<Map<String, Object>>();

    static {
        // Each entry is a fresh map; reusing one map would leave every row showing the last title
        // put into it.
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("title", "Duktape引擎测试");
        titleItems.add(item);

        item = new HashMap<String, Object>();
        item.put("title", "Flex排版测试");
        titleItems.add(item);

        item = new HashMap<String, Object>();
        item.put("title", "LayoutInflater测试");

        titleItems.add(item);

        item = new HashMap<String, Object>();
        item.put("title", "Mustache模板");

        titleItems.add(item);

        item = new HashMap<String, Object>();
        item.put("title", "Phrase模板");

        titleItems.add(item);

        item = new HashMap<String, Object>();
        item.put("title", "XML模板");

        titleItems.add(item);

        item = new HashMap<String, Object>();
        item.put("title", "UI引擎");
        // Stored as a Class value because the click handler casts it back to Class, so any other
        // type here would throw ClassCastException when the row is tapped.
        item.put("fragment", EntranceActivity.class);
        titleItems.add(item);

        item = new HashMap<String, Object>();
        item.put("title", "UITemplate测试");
        titleItems.add(item);

    }

    @Override
    protected View createView(Context activity) {
        return createListView(activity);
    }

    @Override
    public String getTagName() {
        return "list-view";
    }

    @Override
    public boolean needsChildLayout() {
        return true;
    }

    /**
     * Cached list view, null until the first createListView call; there is one per manager
     * instance, while titleItems is shared by all instances.
     */
    private InnerListView listView;

    protected ListView createListView(Context activity) {
        // Created once and reused on later calls
        if (listView != null) {
            return listView;
        } else {
            listView = new InnerListView(activity, null);
            // Maps each entry's "title" to text1 of the platform one-line row, so adapter position
            // n shows titleItems index n.
            listView.setAdapter(new SimpleAdapter(activity, titleItems, android.R.layout.simple_list_item_1,
                    new String[] {"title"}, new int[] {android.R.id.text1}));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rows line up one to one with titleItems, so the tapped position indexes it
                    // directly; e.g. position 6 is the "UI引擎" entry, the only one holding a class.
                    Class<?> fragment = (Class<?>) titleItems.get(position).get("fragment");
                    if (fragment != null) {
                        // The Intent names the stored class explicitly; rows without a "fragment"
                        // value fall through and do nothing.
                        view.getContext().startActivity(new Intent(view.getContext(), fragment));
                    }
                }
            });
            return listView;
        }
    }

    protected AdapterTemplate adapterTemplate;

    @Override
    public void onTemplateBound(AdapterTemplate adapter) {
        this.adapterTemplate = adapter;
        Log.e("MixDebug", "ListViewManager @@@@@@@@@@@@@@@@@@@@@@@@ setAdapterTmpl: " + adapter);
    }


    @Override
    public String toString() {
        return "MixListView@" + this.hashCode();
    }
}
