/*
 * Base for one host's script engine: attach stores the host and must precede the other calls,
 * since the Duktape subclass acquires its engine there; close ends the engine's use.
 */
package com.dorrobex.mix.core.script;

import com.dorrobex.mix.core.ScriptHost;
import com.dorrobex.mix.core.util.JsonSource;

public abstract class ScriptRunner
{
	protected ScriptHost context;

	public void attach(ScriptHost context)
	{
		this.context = context;
	}
	/* 获取由js引擎维护的数据对象 */
	public abstract JsonSource getData();
	/* js执行入口 */
    public abstract void evaluate(String script);
    /* js 回调函数 */
    public abstract void callFunction(final String funName, final ScriptArgs params);
    /* js 回调事件 */
    public abstract void fireEvent(final String eventName, final ScriptArgs params); 
    /* 关闭JS引擎 不再接受执行和回调请求 */
    public abstract void close();
}
