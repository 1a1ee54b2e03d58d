/*
 * Configures the shared TemplateManager singleton when the application is created. The manager
 * gets the application context first, then an image loader and a URL handler, and a log line marks
 * the end of setup. The three activity callbacks are empty, so nothing else happens later in the
 * app's life.
 */
package com.dorrobex.mix.module;

import android.app.Activity;
import android.content.Context;

import com.dorrobex.mix.TemplateManager;
import com.dorrobex.mix.util.LogUtil;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class AppLifeCircle extends ApplicationDelegate {

    @Override
    public void onApplicationCreate(Context context, AppInfo appInfo) {
        TemplateManager tmm = TemplateManager.getInstance();
        tmm.init(context);
        tmm.setImageLoader(new BitmapLoad(context));
        tmm.setUrlHandler(new DefaultUrlHandler());
        LogUtil.info("UITemplate init ... ");
    }

    @Override
    public void onActivityResume(Activity activity, AppInfo appInfo) {
    }

    @Override
    public void onActivityPause(Activity activity, AppInfo appInfo) {
    }

    @Override
    public void onActivityFinish(Activity activity, AppInfo appInfo) {
    }

}
