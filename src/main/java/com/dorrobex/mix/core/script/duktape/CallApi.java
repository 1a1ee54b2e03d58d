/*
 * Names shared by Java and the page bootstrap script: three global object names and the page
 * lifecycle events, plus the two callbacks the script makes with JSON text.
 */
package com.dorrobex.mix.core.script.duktape;

public interface CallApi {
	
	/**
	 * Must match the variable in DuktapePool's bootstrap; DuktapeRunner calls page functions and
	 * events as its members.
	 */
	public final static String _GLOBAL = "_page_holder_";
	public final static String _JAVA_CALL_API = "_java_callApi_";

	public static final String _NATIVE_GET_DATA = "_native_get_data";
	
	public static final String EVENT_ON_HIDE = 				"onHide";
	public static final String EVENT_ON_LOAD = 				"onLoad";
	public static final String EVENT_ON_PAGE_SCROLL = 		"onPageScroll";
	public static final String EVENT_ON_PULL_DOWN_REFRESH = "onPullDownRefresh";
	public static final String EVENT_ON_REACH_BOTTOM = 		"onReachBottom";
	public static final String EVENT_ON_READY = 			"onReady";
	public static final String EVENT_ON_SHARE_APP_MESSAGE = "onShareAppMessage";
	public static final String EVENT_ON_SHOW = 				"onShow";
	public static final String EVENT_ON_TAB_ITEM_TAP = 		"onTabItemTap";
	public static final String EVENT_ON_UNLOAD = 			"onUnload";

    public void call(String extra);
    
    public void observe(String arg);
}
