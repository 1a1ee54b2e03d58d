package com.dorrobex.mix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.mix.module.AppLifeCircle;
import com.dorrobex.mix.module.UITemplateModule;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host app engine's part, as the example and the tests play it: an Activity whose content is
 * the engine's window, the application delegate, and the module.
 */
public final class ModuleHost {

    public final Activity activity;
    public final UZWebView webView;
    public final UITemplateModule module;

    public ModuleHost() {
        // setup takes the activity through create, start and resume, so its window exists before
        // the content is set.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new UZWebView(activity);
        // The engine's window becomes the content, which lets find search the pages shown in it.
        activity.setContentView(webView.getWindow());
        // The application delegate runs before the module is built.
        new AppLifeCircle().onApplicationCreate(activity.getApplication(), new AppInfo());
        module = new UITemplateModule(webView);
    }

    /**
     * Writes a page, name.wxml with its .wxss and .js where given, in the widget:// folder.
     */
    public static void writePage(String name, String wxml, String wxss, String js) throws IOException {
        // The widget system property must name an existing folder. Existing files are overwritten,
        // and a null wxss or js writes nothing.
        File folder = new File(System.getProperty("widget"));
        Files.write(new File(folder, name + ".wxml").toPath(), wxml.getBytes(StandardCharsets.UTF_8));
        if (wxss != null) {
            Files.write(new File(folder, name + ".wxss").toPath(), wxss.getBytes(StandardCharsets.UTF_8));
        }
        if (js != null) {
            Files.write(new File(folder, name + ".js").toPath(), js.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Calls jsmethod_METHOD with a context over json, found by name as the engine finds it. */
    public UZModuleContext call(String method, String json) throws Exception {
        UZModuleContext context = new UZModuleContext(new JSONObject(json));
        // Found by reflection, so a wrong name throws NoSuchMethodException and a failure inside
        // arrives as InvocationTargetException.
        UITemplateModule.class.getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, context);
        settle();
        return context;
    }

    /** Lets the script queue, the image loader and the main thread finish their pending work. */
    public static void settle() throws InterruptedException {
        // Work on one looper can post to another, so this runs fifteen rounds. Each round idles
        // the live background loopers, advances the main clock 20 ms and sleeps 10 ms for real
        // threads.
        for (int i = 0; i < 15; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** The first view in the window or a showing dialog that shows text, or null. */
    public View find(String text) {
        View view = find(webView.getWindow(), text);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The window comes before dialogs; among dialogs, the first showing match wins.
            if (view == null && dialog.isShowing()) {
                view = find(dialog.getWindow().getDecorView(), text);
            }
        }
        return view;
    }

    /**
     * Taps, as a finger would, the nearest clickable view at or above the first one that shows
     * text, at the middle of that one.
     */
    public boolean tap(String text) throws InterruptedException {
        View shown = find(text);
        View view = shown;
        while (view != null && !view.isClickable()) {
            // Climbs parents until a clickable view, stopping at the root, whose parent is not a
            // View.
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            return false;
        }
        int[] at = new int[2];
        int[] origin = new int[2];
        shown.getLocationInWindow(at);
        view.getLocationInWindow(origin);
        // Touch coordinates are local to the view getting the events, so the text's centre is
        // offset by both window positions.
        float x = at[0] - origin[0] + shown.getWidth() / 2f;
        float y = at[1] - origin[1] + shown.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, well short of a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        return true;
    }

    private static View find(View view, String text) {
        // The text must match exactly, case and white space included. The search is depth first in
        // child order.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
