package com.dorrobex.mix.core.util;

import com.dorrobex.mix.core.data.DataMap;

import java.util.Iterator;

/**
 * 一个抽象类，统一对 json 对象的访问方式。
 * 
 * @see DataMap
 * 
 */
public abstract class JsonSource {

    /**
     * Holds the DataMap given to the constructor, returned unchanged by getJson().
     */
    private Object json;

    public JsonSource( DataMap valueSource ) {
        this.json = valueSource;
    }


    /**
     * Returns an iterator of the keys in this json object.
     */
    abstract public Iterator<String> keys();

    final public Object getJson() {
    	return json;
    }
}
