/*
 * Exposes template views to the script side. init loads a template configuration. openView builds
 * a view from a URL and either shows it in a centred dialog or inserts it into the current window.
 * setData, show, hide and closeView act on an open view by its name. Open views live in a
 * name-keyed table that is created on the first open, and onClean destroys and clears them all.
 * Results from a view reach the script through the openView call that created it.
 */
package com.dorrobex.mix.module;

import android.os.Build;

import com.dorrobex.mix.TemplateCallback;
import com.dorrobex.mix.TemplateManager;
import com.dorrobex.mix.ViewContext;
import com.dorrobex.mix.ViewEntry;
import com.dorrobex.mix.core.PageData;
import com.dorrobex.mix.util.ResourceUtils;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Module for opening and managing template views.
 * You can init, openView, setData, show, hide, closeView
 */
public class UITemplateModule extends UZModule {

	/**
	 * Maps each name to its open-view entry. It stays null until the first putView, so every
	 * reader checks it for null first.
	 */
	private Hashtable<String, ViewEntry> viewNames;

	public UITemplateModule(UZWebView webView) {
		super(webView);
	}

	/**
	 * Loads the template configuration from the given path.
	 * @param moduleContext
	 */
	public void jsmethod_init(UZModuleContext moduleContext) {
		String path = moduleContext.optString("path");
		// The resolved path goes to the manager. A false result sends an error whose msg is
		// "parser json fail"; a true result sends an empty success object.
		path = makeRealPath(path);
		boolean ok = TemplateManager.getInstance().load(path);
		optCallback(moduleContext, "parser json fail", ok);
	}

	public void jsmethod_openView(UZModuleContext moduleContext) {
		String name = moduleContext.optString("name");
		String url = moduleContext.optString("url");
		// An open name is not rebuilt: the existing view is shown and brought to the front. The
		// url, rect and data in this call are then ignored.
		if (hasView(name)) {
			showView(name, true);
		} else {
			TemplateManager tmm = TemplateManager.getInstance();
			url = tmm.makeUrl(url);
			ViewRect rect = new ViewRect(moduleContext.optJSONObject("rect"));
			String fixedOn = moduleContext.optString("fixedOn");
			boolean fixed = moduleContext.optBoolean("fixed", true);
			JSONObject data = moduleContext.optJSONObject("data");
			String level = moduleContext.optString("level", "normal");
			ViewContext viewContext = tmm.createView(getContext(), url, data);
			if (viewContext == null) {
				optCallback(moduleContext, "parser wxml fail", false);
			} else {
				// Each result string from the view is parsed as JSON and sent as a success on this
				// call's context. Strings that fail to parse are dropped silently.
				viewContext.setListener(new TemplateCallback() {
					@Override
					public void onResult(String json) {
						try {
							JSONObject o = new JSONObject(json);
							moduleContext.success(o, true);
						} catch (Exception ex) {}
					}
				});
				// The entry is registered before the view is shown, so show, hide, setData and
				// closeView can find it by name, dialogs included.
				ViewEntry entry = putView(name, url, level, viewContext);
				// Level "alert" shows the view in a centred dialog kept on the entry, and rect,
				// fixedOn and fixed go unused. Any other level, including the default "normal",
				// inserts the view into the current window with the rect's layout params.
				if ("alert".equals(level)) {
					CenteredViewDialog dialog = new CenteredViewDialog(getContext(), viewContext.getView());
					entry.dialog = dialog;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						dialog.create();
					}
					dialog.show();
				} else {
					insertViewToCurWindow(viewContext.getView(), rect.toLayoutParams(), fixedOn, fixed);
				}
			}
		}
	}

	public void jsmethod_open(UZModuleContext moduleContext) {
		jsmethod_openView(moduleContext);
	}

	/**
	 * Replaces the data of an open view.
	 * @param moduleContext
	 */
	public void jsmethod_setData(UZModuleContext moduleContext) {
		String name = moduleContext.optString("name");
		JSONObject data = moduleContext.optJSONObject("data");
		ViewEntry entry = getView(name);
		// A missing name, an unknown name or missing data leaves every view unchanged.
		if (entry != null && data != null) {
			entry.setData(new PageData(data));
		}
	}

	/**
	 * Turn off a template
	 * @param moduleContext
	 *            include name
	 */
	public void jsmethod_closeView(UZModuleContext moduleContext) {
		closeView(moduleContext.optString("name"));
	}

	public void jsmethod_hide(UZModuleContext moduleContext) {
		hideView(moduleContext.optString("name"));
	}

	public void jsmethod_show(UZModuleContext moduleContext) {
		showView(moduleContext.optString("name"), false);
	}
	
	private void showView(String name, boolean toFront) {
		ViewEntry entry = getView(name);
		if (entry != null) {
			entry.show(toFront);
		}
	}
	
	private void hideView(String name) {
		ViewEntry entry = getView(name);
		if (entry != null) {
			entry.hide();
		}
	}

	private void closeView(String name) {
		if (hasView(name)) {
			// The entry leaves the table before it is destroyed, so later lookups by this name
			// find nothing.
			ViewEntry entry = viewNames.remove(name);
			entry.destroy();
		}
	}

	private boolean hasView(String name) {
		// An empty name never matches, even when the table holds entries.
		return !ResourceUtils.isEmpty(name) && viewNames != null && viewNames.containsKey(name);
	}
	
	private ViewEntry getView(String name) {
		return (ResourceUtils.isEmpty(name) || viewNames == null) ? null : viewNames.get(name);
	}
	
	private ViewEntry putView(String name, String url, String level, ViewContext view) {
		if (viewNames == null) {
			viewNames = new Hashtable<String, ViewEntry>();
		}
		ViewEntry entry = new ViewEntry(name);
		entry.url = url;
		entry.view = view;
		viewNames.put(name, entry);
		return entry;
	}

	private void optCallback(final UZModuleContext moduleContext, String msg,
			boolean success) {
		JSONObject cal = new JSONObject();
		// Failure sends {"msg": msg} as an error; success sends an empty object.
		if (!success) {
			try {
				cal.put("msg", msg);
			} catch (JSONException e) {
			}
			moduleContext.error(null, cal, true);
		} else {
			moduleContext.success(cal, true);
		}
	}
	
	@Override
	protected void onClean() {
		if (viewNames != null) {
			// Each entry is destroyed before the table is cleared. An unopened module, whose table
			// is still null, has nothing to do.
			for (ViewEntry entry : viewNames.values()) {
				entry.destroy();
			}
			viewNames.clear();
		}
	}

}
