/*
 * Keeps a process-wide table from host to Duktape engine. A host's first acquire builds an engine
 * and binds the _java_callApi_ callbacks and the _wx_ bridge to that host. It then evaluates one
 * bootstrap that defines Page, callApi, _native_get_data and the wx shim; release removes and
 * closes the engine. Page routes writes to the page data through a Proxy, so the host hears of
 * every change as JSON through observe.
 */
package com.dorrobex.mix.core.script.duktape;

import com.dorrobex.mix.core.ScriptHost;
import com.dorrobex.mix.core.json.JsonUtil;
import com.dorrobex.mix.core.script.bridge.ScriptBridge;
import com.squareup.duktape.Duktape;

import java.util.Hashtable;

/**
 * One engine per host, created on first acquire and closed on release.
 */
public class DuktapePool {

	private static DuktapePool instance;
	private Hashtable<ScriptHost, Duktape> engines;

	public DuktapePool() {
		this.engines = new Hashtable<ScriptHost, Duktape>();
	}

	public static DuktapePool getInstance() {
		if (DuktapePool.instance == null) {
			DuktapePool.instance = new DuktapePool();
		}
		return DuktapePool.instance;
	}

	public Duktape acquire(ScriptHost context) {
		// Pages of the same URL each have their own engine, whose callbacks reach their own host.
		Duktape duktape = engines.get(context);
		// The bridge and bootstrap run once per engine; a later acquire for the host reuses it.
		if (duktape == null) {
			duktape = Duktape.create();
			// initRuntime appends the shim text that createBridge returns, so both bindings exist
			// before the bootstrap runs.
			String bridgeJs = createBridge(duktape, context);
			initRuntime(duktape, bridgeJs);
			engines.put(context, duktape);
		}
		return duktape;
	}

	/**
	 * The engine is removed before closing, so a second release of the same host does nothing.
	 */
	public void release(ScriptHost context) {
		Duktape duktape = engines.remove(context);
		if(duktape != null) {
			duktape.close();
		}
	}
	
	private void initRuntime(Duktape duktape, String bridgeJs) {
		// Page reports its initial data, then each proxy write reports only {key: value}, and is
		// skipped when the value == undefined, which includes null; setData({a:1,b:2}) therefore
		// makes two observe calls. callApi(o) sends o as JSON, or '' when o is falsy.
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
		duktape.set(CallApi._JAVA_CALL_API, CallApi.class, new CallApi() {
			@Override
			public void call(String data) {
				// A null host makes both callbacks do nothing; otherwise call forwards the text
				// unchanged.
				if (context != null)
					context.sendMessage(data);
			}

			@Override
			public void observe(String data) {
				if (context != null) {
					try {
						// Any exception from parsing or from setData is ignored.
						context.setData(JsonUtil.parse(data));
					} catch (Exception ex) {
					}
				}
			}
		});

		// Returns the wx shim for initRuntime to append.
		return ScriptBridge.install(duktape, context);
	}
}
