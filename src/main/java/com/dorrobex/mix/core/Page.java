/*
 * Base for a loaded page whose subclasses supply its URL, script context, layout template, style
 * sheets and JSON form. A static LRU cache keyed by app id lets pages be stored and looked up from
 * anywhere.
 */
package com.dorrobex.mix.core;

import com.dorrobex.mix.core.template.AdapterTemplate;
import com.dorrobex.mix.core.script.ScriptContext;
import com.dorrobex.mix.core.style2.StyleSheet;
import com.dorrobex.mix.core.style2.StyleTable;
import com.dorrobex.mix.core.util.LruCache;
import com.dorrobex.mix.core.util.ResourceUtils;

import org.json.JSONObject;

public abstract class Page {

	protected static final Object LOCK = new Object();

	private static LruCache<Page> pageCache = new LruCache<Page>();

	/**
	 * Relative links are resolved against this page's own getUrl(), so the result depends on the
	 * subclass.
	 */
	public final String resolveLink(String link) {
		return ResourceUtils.resolveUrl(getUrl(), link);
	}
	
	public abstract String getUrl();
	
	public abstract boolean isActive();
	
	public abstract ScriptContext getScript();
	
	public abstract JSONObject toJson();
	
	/**
	 * 获取布局模板
	 */
	public abstract AdapterTemplate getLayout();
	
	public abstract StyleSheet getStyleSheet();
	
	public abstract StyleTable getInnerStyle();
	
	public static Page getPage(String appId) {
		// Both lookup and store pass the id through stringify, so keys are compared in the same
		// form.
		return pageCache.get(ResourceUtils.stringify(appId));
	}

	public static void putPage(Page page, String appid) {
		pageCache.put(ResourceUtils.stringify(appid), page);
	}
}
