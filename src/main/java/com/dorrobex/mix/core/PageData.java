package com.dorrobex.mix.core;

import com.dorrobex.mix.core.data.DataMap;
import com.dorrobex.mix.core.util.JsonSource;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Page data built from JSON or a DataMap; the map goes to JsonSource and is also kept here so keys
 * and toString read it directly.
 */
public class PageData extends JsonSource {
    private final DataMap data;

    public PageData(JSONObject data) {
        this(DataMap.fromJson(data));
    }

    public PageData(DataMap data) {
        super(data);
        this.data = data;
    }

    @Override
    public Iterator<String> keys() {
        return data.keys();
    }

    @Override
    public String toString() {
        return data != null ? data.toString() : "null";
    }
}
