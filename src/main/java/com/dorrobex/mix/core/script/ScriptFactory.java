/*
 * Builds a Duktape-backed runner attached to the host; if construction or attach throws, the trace
 * is printed and null returned.
 */
package com.dorrobex.mix.core.script;

import com.dorrobex.mix.core.ScriptHost;
import com.dorrobex.mix.core.script.duktape.DuktapeRunner;

public final class ScriptFactory
{
	public static ScriptRunner createRunner(ScriptHost context)
	{
		ScriptRunner runner;

		try
		{
			runner = new DuktapeRunner();
			runner.attach(context);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			runner = null;
		}
		return runner;
	}
}
