package com.dorrobex.mix.core.json;

import com.dorrobex.mix.core.PageData;
import com.dorrobex.mix.core.util.JsonSource;
import com.dorrobex.mix.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {

	/**
	 * The data that a script hands over as JSON text; null for an empty or unreadable text.
	 */
	public static JsonSource parse(String json) {
		// Null and "" give null without logging.
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			// Only a JSON object is accepted; an array or a bare value is logged and gives null.
			return new PageData(new JSONObject(json));
		} catch (JSONException e) {
			LogUtil.warn("not a JSON object: " + json);
			return null;
		}
	}
}
