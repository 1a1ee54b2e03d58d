package com.dorrobex.mix.core.script.duktape;

import com.dorrobex.mix.core.ScriptHost;
import com.dorrobex.mix.core.json.JsonUtil;
import com.dorrobex.mix.core.script.bridge.ScriptBridge;
import com.squareup.duktape.Duktape;

import java.util.Hashtable;

/**
 * One engine per URL key, created on first acquire and closed on release.
 */
public class DuktapePool {

	private static DuktapePool instance;
	private Hashtable<String, Duktape> engines;

	public DuktapePool() {
		this.engines = new Hashtable<String, Duktape>();
	}

	/**
	 * Created on first call and kept in a static field from then on.
	 */
	public static DuktapePool getInstance() {
		if (DuktapePool.instance == null) {
			DuktapePool.instance = new DuktapePool();
		}
		return DuktapePool.instance;
	}

	public Duktape acquire(ScriptHost context) {
		// A null host or an empty URL maps to the "default" key, so such pages share one engine.
		String key = this.keyOf(context != null ? context.getUrl() : null);
		Duktape duktape = engines.get(key);
		// The bridge and bootstrap run once per engine. Later acquires for the same key reuse it,
		// with callbacks still bound to the first host.
		if (duktape == null) {
			duktape = Duktape.create();
			String bridgeJs = createBridge(duktape, context);
			initRuntime(duktape, bridgeJs);
			engines.put(key, duktape);
		}
		return duktape;
	}

	/**
	 * The engine is removed before closing, so a second release with the same id does nothing.
	 */
	public void release(String sourceId) {
		String key = this.keyOf(sourceId);
		Duktape duktape = engines.remove(key);
		if(duktape != null) {
			duktape.close();
		}
	}
	
	/**
	 * Bootstrap run once per engine, before any page script. Page(o) stores o as _page_holder_,
	 * reports its initial data through observe, and wraps data in a Proxy. The Proxy setter
	 * ignores undefined and otherwise forwards each change as {key: value} JSON. setData writes
	 * through that proxy, so each key triggers its own observe.
	 */
	private void initRuntime(Duktape duktape, String bridgeJs) {
		String source = "var _stringify_=function(o){return o ? JSON.stringify(o) : ''};"
				+ "var _page_holder_={};"
				+ "var Page=function(o){"
				+ "\tconsole.log('nativejs data init = ' + _stringify_(o ? o.data : '{}'));"
				+ "\tif(o){"
				+ "\t\t_page_holder_=o;"
				+ "\t\tif(o.data){"
				+ "\t\t\t_java_callApi_.observe(_stringify_(o.data));"
				+ "\t\t}else{"
				+ "\t\t\t_page_holder_.data={};"
				+ "\t\t}"
				+ "\t}"
				+ ""
				+ "\tvar _page_data_proxy = new Proxy(_page_holder_.data, { "
				+ " \t\tget:function(t, k) {"
				+ "\t\t\treturn t[k];"
				+ "\t\t},"
				+ "\t\tset:function(t, k, v) {"
				+ "\t\t\tconsole.log('nativejs set ' + k + '=' + v);"
				+ "\t\t\tif(v == undefined){"
				+ "\t\t\t\tconsole.log('nativejs set undefined, ignore ..... ');"
				+ "\t\t\t\treturn;"
				+ "\t\t\t}"
				+ "\t\t\tt[k] = v;"
				+ "\t\t\tvar args={};args[k]=v;"
				+ "\t\t\t_java_callApi_.observe(_stringify_(args));"
				+ "\t\t}"
				+ "\t});"
				+ "\t_page_holder_.data=_page_data_proxy;"
				+ "\t_page_holder_.setData=function(d){"
				+ "\t\tif(!d){"
				+ "\t\t\treturn;"
				+ "\t\t}"
				+ "\t\tvar olddata=this.data;"
				+ "\t\tif(olddata){"
				+ "\t\t\tfor(var k in d){"
				+ "\t\t\t\tolddata[k]=d[k];"
				+ "\t\t\t}"
				+ "\t\t\tconsole.log('nativejs setData finish =' + _stringify_(_page_holder_.data));"
				+ "\t\t}"
				+ "\t};"
				+ "};"
				+ "var callApi=function(o){"
				+ "\t_java_callApi_.call(_stringify_(o));"
				+ "};"
				+ "var _native_get_data={"
				+ "getData:function(){"
				+ "return _stringify_(_page_holder_.data);"
				+ "}"
				+ "}; "
				+ bridgeJs;

		duktape.evaluate(source);
	}

	private String createBridge(Duktape duktape, ScriptHost context) {
		String result = "";

		// A null host turns both callbacks into no-ops.
		duktape.set(CallApi._JAVA_CALL_API, CallApi.class, new CallApi() {
			@Override
			public void call(String data) {
				if (context != null)
					context.sendMessage(data);
			}

			@Override
			public void observe(String data) {
				if (context != null) {
					try {
						// Parse or setData exceptions are discarded and never reach the script.
						context.setData(JsonUtil.parse(data));
					} catch (Exception ex) {
					}
				}
			}
		});

		result += ScriptBridge.install(duktape, context);
		return result;
	}

	/**
	 * Example: a null or empty id gives the same key as the literal id "default".
	 */
	private String keyOf(String sourceId) {
		return hashOf(isEmpty(sourceId) ? "default" : sourceId);
	}

	private static boolean isEmpty(CharSequence str) {
		if (str == null || str.length() == 0)
			return true;
		else
			return false;
	}

	/**
	 * keyOf never passes null, but any exception here would yield an empty key.
	 */
	private static String hashOf(Object o) {
		String result = "";
		try {
			result = Integer.toHexString(o.hashCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
