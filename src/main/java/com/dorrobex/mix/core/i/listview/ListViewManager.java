package com.dorrobex.mix.core.i.listview;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.dorrobex.mix.core.template.AdapterTemplate;
import com.uzmap.pkg.EntranceActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewManager extends com.dorrobex.mix.core.view.ContainerWidget {


    /**
     * Static list of menu entries; only the "UI引擎" entry carries a "fragment" class.
     */
    static final List<Map<String, Object>> titleItems = new ArrayList<Map<String, Object>>();

    static {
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

    private InnerListView listView;

    protected ListView createListView(Context activity) {
        // Created once and reused on later calls
        if (listView != null) {
            return listView;
        } else {
            listView = new InnerListView(activity, null);
            return listView;
        }
    }

    protected AdapterTemplate adapterTemplate;

    @Override
    public void onTemplateBound(AdapterTemplate adapter) {
        this.adapterTemplate = adapter;
        // Logs at error level on every template binding.
        Log.e("MixDebug", "ListViewManager @@@@@@@@@@@@@@@@@@@@@@@@ setAdapterTmpl: " + adapter);
    }


    @Override
    public String toString() {
        return "MixListView@" + this.hashCode();
    }
}
