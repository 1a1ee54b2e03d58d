/*
 * Installs a native _wx_ object in a Duktape engine and hands back the JavaScript wx shim that
 * calls it by numeric id. WxApi reads the first argument as an options object. Ids 1 and 7 answer
 * at once with JSON text, while 2, 3, 5 and 6 post their work to the main thread and return null.
 * The loading dialog is shared between showLoading and hideLoading, and is only touched inside
 * those posted tasks.
 */
package com.dorrobex.mix.core.script.bridge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.dorrobex.mix.core.MixSdk;
import com.dorrobex.mix.core.ScriptHost;
import com.dorrobex.mix.core.util.ResourceUtils;
import com.squareup.duktape.Duktape;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScriptBridge {

    public static String install(Duktape runtime, ScriptHost context)
    {
        // Exposes the native calls of the wx object as _wx_. The returned source is not run here;
        // the caller must evaluate it.
        runtime.set("_wx_", BridgeApi.class, new WxApi(context));
        return getSource();
    }

    private static String getSource()
    {
        return BridgeScripts.getBridgeScript();
    }

    public interface BridgeApi
    {
        /**
         * Runs the wx method with that id on the arguments, a JSON array; a result comes back as
         * JSON, or null.
         */
        String call(int id, String args);
    }

    /**
     * Answers the wx methods on the page's own Activity; what shows on screen happens on the main
     * thread.
     */
    private static final class WxApi implements BridgeApi
    {
        /**
         * canIUse is true only for an exact, case-sensitive match with one of these seven shim
         * method names.
         */
        private static final String[] NAMES = {"getSystemInfoSync", "showLoading", "hideLoading",
                "stopPullDownRefresh", "setNavigationBarTitle", "navigateTo", "canIUse"};

        private final ScriptHost context;
        /**
         * Bound to the main looper, so posted tasks run on the UI thread whatever thread the
         * script calls from.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private ProgressDialog loading;

        WxApi(ScriptHost context)
        {
            this.context = context;
        }

        @Override
        public String call(int id, String args)
        {
            // Parsed before the switch and captured by the tasks; missing, non-object or invalid
            // input gives an empty object, so optString yields "" instead of throwing.
            final JSONObject options = firstObject(args);
            switch (id) {
                case 1:
                    // Computed on the calling thread, not posted.
                    return systemInfo().toString();
                case 2:
                    runOnPage(new Runnable() {
                        @Override
                        public void run() {
                            // Dismissing first means repeated showLoading calls leave a single
                            // dialog; an absent title shows an empty message.
                            hideLoading();
                            loading = ProgressDialog.show(activity(), null, options.optString("title"));
                        }
                    });
                    return null;
                case 3:
                    runOnPage(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    });
                    return null;
                case 5:
                    runOnPage(new Runnable() {
                        @Override
                        public void run() {
                            activity().setTitle(options.optString("title"));
                        }
                    });
                    return null;
                case 6:
                    // Resolved against the page URL now, on the calling thread; the listener gets
                    // it with the page view later, on the main thread.
                    final String url = ResourceUtils.resolveUrl(context.getUrl(), options.optString("url"));
                    runOnPage(new Runnable() {
                        @Override
                        public void run() {
                            MixSdk.getListener().accept(url, pageView());
                        }
                    });
                    return null;
                case 7:
                    // Yields the text "true" or "false", which the shim's JSON.parse turns into a
                    // boolean.
                    return String.valueOf(canIUse(args));
                default:
                    // 4, stopPullDownRefresh: pages have no pull-down refresh to stop
                    return null;
            }
        }

        /**
         * Sizes are pixels divided by density, rounded: 1080 px at density 2.75 gives
         * Math.round(392.7) = 393. The decor view reports 0 before its first layout.
         */
        private JSONObject systemInfo()
        {
            Activity activity = activity();
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            View window = activity.getWindow().getDecorView();
            JSONObject info = new JSONObject();
            try {
                info.put("platform", "android");
                info.put("model", Build.MODEL);
                info.put("system", "Android " + Build.VERSION.RELEASE);
                info.put("pixelRatio", metrics.density);
                info.put("screenWidth", Math.round(metrics.widthPixels / metrics.density));
                info.put("screenHeight", Math.round(metrics.heightPixels / metrics.density));
                info.put("windowWidth", Math.round(window.getWidth() / metrics.density));
                info.put("windowHeight", Math.round(window.getHeight() / metrics.density));
            } catch (JSONException e) {
                // Rethrown unchecked so call needs no throws clause; it reaches whoever invoked
                // call.
                throw new IllegalStateException(e);
            }
            return info;
        }

        /**
         * Takes the first array element as text; optString gives "" when it is missing, which
         * matches nothing. E.g. ["showLoading"] is true, ["showToast"] false.
         */
        private static boolean canIUse(String args)
        {
            try {
                String name = new JSONArray(args).optString(0);
                for (String known : NAMES) {
                    if (known.equals(name)) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                // no name given
            }
            return false;
        }

        private void hideLoading()
        {
            // Clearing the field makes a second hide do nothing.
            if (loading != null) {
                loading.dismiss();
                loading = null;
            }
        }

        private static JSONObject firstObject(String args)
        {
            try {
                // E.g. [{"title":"A"}] gives that object; ["x"] or [] gives a fresh empty one.
                JSONObject first = new JSONArray(args).optJSONObject(0);
                return first != null ? first : new JSONObject();
            } catch (JSONException e) {
                return new JSONObject();
            }
        }

        private void runOnPage(Runnable task)
        {
            // Does not wait, so call returns before the UI work runs.
            mainHandler.post(task);
        }

        private View pageView()
        {
            // Looked up on each use from the host, not cached.
            return context.getViewContext().getView();
        }

        private Activity activity()
        {
            // Requires the page view to have an Activity as its context; otherwise the cast
            // throws.
            return (Activity) pageView().getContext();
        }
    }
}
