package com.dorrobex.mix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dorrobex.mix.core.MixSdk;
import com.dorrobex.mix.core.Settings;
import com.dorrobex.mix.core.util.PageSource;
import com.dorrobex.mix.core.util.ResourceUtils;
import com.dorrobex.mix.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The module's one entry to the SDK: its settings, the app config that page urls are relative
 * to, and the views made from pages.
 */
public final class TemplateManager {

	/**
	 * Created when the class loads, so getInstance never returns null and needs no locking.
	 */
	private static final TemplateManager INSTANCE = new TemplateManager();

	private Settings.SettingsBuilder settings;
	private String configPath;

	public static TemplateManager getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		// Call init before setUrlHandler, which writes into this builder and otherwise finds
		// settings null.
		settings = new Settings.SettingsBuilder();
		// Requires the application context to be an Application; anything else throws
		// ClassCastException.
		MixSdk.init((Application) context.getApplicationContext(), settings.build());
	}

	public void setImageLoader(ImageLoader loader) {
		MixSdk.setImageFetcher(loader);
	}

	public void setUrlHandler(UrlHandler handler) {
		settings.setListener(handler);
	}

	/**
	 * Reads the JSON config at path; false when it can't be read or parsed.
	 */
	public boolean load(String path) {
		String text = ResourceUtils.readText(path);
		if (text == null) {
			return false;
		}
		try {
			// Parsed only to check that the text is one JSON object; the result is dropped, and
			// only the path is kept.
			new JSONObject(text);
		} catch (JSONException e) {
			LogUtil.warn("bad config " + path + ": " + e.getMessage());
			return false;
		}
		// Set only on success, so a failed load keeps the config loaded before it.
		configPath = path;
		return true;
	}

	/**
	 * A page url relative to the config's folder; as given before a config is loaded.
	 */
	public String makeUrl(String url) {
		return configPath == null ? url : ResourceUtils.resolveUrl(configPath, url);
	}

	public ViewContext createView(Context context, String url, JSONObject data) {
		PageSource source = new PageSource(url);
		source.setJson(data);
		// The context must be an Activity, or the cast throws ClassCastException.
		return MixSdk.getInstance().createView((Activity) context, source);
	}
}
