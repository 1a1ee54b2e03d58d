/*
 * Keeps the Application registered at startup in a static weak reference; getContext returns null
 * before registration or once the referent has been collected.
 */
package com.dorrobex.mix.core;

import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 应用上下文持有工具类
 * 
 */
public final class AppContextHolder {
    private static WeakReference<Context> appContext;

    /**
     * APP启动时需要注册自己的APPLCATION
     */
    public static void setApplication(Application application) {
        appContext = new WeakReference<Context>(application);
    }

    public static Context getContext() {
        return appContext == null ? null : appContext.get();
    }
}
