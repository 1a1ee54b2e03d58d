/*
 * Runs page script in the engine that DuktapePool holds for the host. attach picks the source
 * name, acquires the engine and binds the bootstrap's _native_get_data as a DataGetter. getData
 * uses that binding, or evaluates the getter when binding failed. callFunction and fireEvent
 * evaluate a guarded call on the page holder, and close releases the host's engine.
 */
package com.dorrobex.mix.core.script.duktape;

import com.dorrobex.mix.core.Logger;
import com.dorrobex.mix.core.ScriptHost;
import com.dorrobex.mix.core.json.JsonUtil;
import com.dorrobex.mix.core.script.ScriptArgs;
import com.dorrobex.mix.core.script.ScriptRunner;
import com.dorrobex.mix.core.util.JsonSource;
import com.dorrobex.mix.util.LogUtil;
import com.squareup.duktape.Duktape;

public class DuktapeRunner  extends ScriptRunner
{
    private Duktape engine;
    private String scriptId;
    private DataGetter dataGetter;

    /**
     * Java view of _native_get_data; getData returns the page data as JSON text, '' when there is
     * none.
     */
    interface DataGetter
    {
        public String getData();
    }

    @Override
    public void attach(ScriptHost context)
    {
        super.attach(context);

        String url = context.getUrl();

        // Used as the source name for every evaluate.
        scriptId = url == null ? "?" : url;

        // Each host has its own engine and globals, released with it on close.
        this.engine = DuktapePool.getInstance().acquire(context);

        try {
            dataGetter = engine.get(CallApi._NATIVE_GET_DATA, DataGetter.class);
        } catch (Exception ex) {
            LogUtil.error("DefaultRunner attach exception");
        }
    }

    @Override
    public JsonSource getData()
    {
        JsonSource source = null;

        Logger.logDebug(Logger.TAG_SCRIPT, "Duktape getData ... ");

        // An exception from the bound getter propagates, while the evaluated fallback logs its
        // failure and returns null.
        if (dataGetter != null)
        {
            String sdata = dataGetter.getData();
            source = JsonUtil.parse(sdata);
        }
        else {

            try {

                String script = CallApi._NATIVE_GET_DATA + ".getData()";
                Object data = engine.evaluate(script, scriptId);
                String sdata = data == null ? null : data.toString();
                source = JsonUtil.parse(sdata);
            } catch (Exception ex) {
                LogUtil.error("DefaultRunner getData exception");
            }
        }

        return source;
    }

    @Override
    public void evaluate(String script)
    {
        Logger.logDebug(Logger.TAG_SCRIPT, "Duktape evaluate script \"" + script + "\".");
        engine.evaluate(script, scriptId);
    }

    @Override
    public void callFunction(final String funName, final ScriptArgs params)
    {
        Logger.logDebug(Logger.TAG_SCRIPT, "Duktape callFunction funName \"" + funName + "\".");
        String fullfun = CallApi._GLOBAL + "." + funName;
        // E.g. "onTap" gives "if(_page_holder_.onTap){_page_holder_.onTap()};", so a function the
        // page lacks is skipped.
        String jscode = "if(" + fullfun + "){" + fullfun + "()" + "};";
        engine.evaluate(jscode, scriptId);
    }

    @Override
    public void fireEvent(final String eventName, final ScriptArgs params)
    {
        String event = CallApi._GLOBAL + "." + eventName;
        // Same guard as callFunction, for lifecycle names such as onLoad.
        String jscode = "if(" + event + "){" + event + "()" + "};";
        engine.evaluate(jscode, scriptId);
    }

    @Override
    public void close() {
        // Keyed by host, so any runner attached to the same host loses the shared engine too.
        DuktapePool.getInstance().release(context);
    }
}
