package com.dorrobex.mix.core.script.bridge;

import com.dorrobex.mix.core.ScriptHost;
import com.squareup.duktape.Duktape;

public class ScriptBridge {

    public static String install(Duktape runtime, ScriptHost context)
    {
        // Exposes an empty interface as _wx_. The returned source is not run here; the caller must
        // evaluate it.
        runtime.set("_wx_", BridgeApi.class, new BridgeApi(){});
        return getSource();
    }

    private static String getSource()
    {
        return BridgeSource.getScript();
    }

    public interface BridgeApi
    {
    }
}
