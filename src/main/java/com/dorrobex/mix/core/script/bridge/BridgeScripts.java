package com.dorrobex.mix.core.script.bridge;

public class BridgeScripts {

    /**
     * Each wx method passes a fixed numeric id, 1 to 7, to _wx_.call, with its arguments as a JSON
     * array. Changing an id changes which native call is made. Only getSystemInfoSync and canIUse
     * return a value, which comes back as JSON.
     */
    private static final String bridgeScript =
            "var _wx_$e = function(a){return JSON.stringify(Array.prototype.slice.call(a));};" +
            "var _wx_$build = function(r){return r ? JSON.parse(r) : undefined;};" +
            "var wx = {" +
            "getSystemInfoSync: function(){return _wx_$build(_wx_.call(1,_wx_$e(arguments)));}," +
            "showLoading: function(){_wx_.call(2,_wx_$e(arguments));}," +
            "hideLoading: function(){_wx_.call(3,_wx_$e(arguments));}," +
            "stopPullDownRefresh: function(){_wx_.call(4,_wx_$e(arguments));}," +
            "setNavigationBarTitle: function(){_wx_.call(5,_wx_$e(arguments));}," +
            "navigateTo: function(){_wx_.call(6,_wx_$e(arguments));}," +
            "canIUse: function(){return _wx_$build(_wx_.call(7,_wx_$e(arguments)));}" +
            "};";

    public static String getBridgeScript()
    {
        return bridgeScript;
    }
}
