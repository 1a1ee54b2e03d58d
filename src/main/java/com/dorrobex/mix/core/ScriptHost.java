/*
 * Contract for a page's script environment: start and stop its lifecycle, link a ViewContext, move
 * data and messages between script and view, and fire events.
 */
package com.dorrobex.mix.core;

import com.dorrobex.mix.ViewContext;
import com.dorrobex.mix.core.script.ScriptArgs;
import com.dorrobex.mix.core.util.JsonSource;

/**
 * 页面执行环境接口
 * 
 */
public interface ScriptHost {
	void start();

	void setData(JsonSource values);

	void stop();

	void setViewContext(ViewContext viewContext);

	ViewContext getViewContext();

	void sendMessage(String args);

	void fireEvent(String name, ScriptArgs params);

	JsonSource getData();

	String getUrl();

}
