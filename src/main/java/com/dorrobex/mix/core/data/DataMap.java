/*
 * Converts a JSON object into an insertion-ordered map, turning nested objects into DataMaps and
 * arrays into ArrayLists recursively, so a dotted name can be followed with plain Map lookups.
 */
package com.dorrobex.mix.core.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Page data as nested maps and lists, which the mustache templates read by name
 * ({{user.name}}); keys keep the JSON's order.
 */
public class DataMap extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public static DataMap fromJson(JSONObject json) {
		DataMap map = new DataMap();
		// A null object gives an empty map, not null.
		if (json != null) {
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, convert(json.opt(key)));
			}
		}
		return map;
	}

	private static Object convert(Object value) {
		if (value instanceof JSONObject) {
			return fromJson((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>(array.length());
			for (int i = 0; i < array.length(); i++) {
				list.add(convert(array.opt(i)));
			}
			return list;
		}
		// JSONObject.NULL becomes Java null, so Map.get reads it the same as an absent key.
		return value == JSONObject.NULL ? null : value;
	}

	public Iterator<String> keys() {
		return keySet().iterator();
	}
}
