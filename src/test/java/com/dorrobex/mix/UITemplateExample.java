package com.dorrobex.mix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.mix.module.AppLifeCircle;
import com.dorrobex.mix.module.UITemplateModule;
import com.sun.net.httpserver.HttpServer;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the host app engine's part: an Activity whose content is the engine's window, the
 * application delegate, and the module, driven by a command file (-Dcommands=FILE), one call a
 * line: "METHOD {json}" calls jsmethod_METHOD, "tap TEXT" clicks what shows TEXT as a finger
 * would, "#" starts a comment. -Dwidget=DIR is the folder of widget:// paths, which is also
 * served over http at 127.0.0.1 on the port -Dport (18765); -Dpng=FILE saves the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class UITemplateExample {

    private Activity activity;
    private UZWebView webView;

    @Test
    public void run() throws Exception {
        String widget = System.getProperty("widget", "example/widget");
        System.setProperty("widget", widget);
        HttpServer server = serve(new File(widget), Integer.parseInt(System.getProperty("port", "18765")));
        try {
            activity = Robolectric.buildActivity(Activity.class).setup().get();
            webView = new UZWebView(activity);
            activity.setContentView(webView.getWindow());
            new AppLifeCircle().onApplicationCreate(activity.getApplication(), new AppInfo());
            UITemplateModule module = new UITemplateModule(webView);

            List<UZModuleContext> contexts = new ArrayList<>();
            List<Integer> printed = new ArrayList<>();
            for (String line : Files.readAllLines(new File(System.getProperty("commands", "example/commands.txt")).toPath())) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                int space = line.indexOf(' ');
                String verb = space < 0 ? line : line.substring(0, space);
                String rest = space < 0 ? "" : line.substring(space + 1).trim();
                if ("tap".equals(verb)) {
                    tap(rest);
                } else {
                    UZModuleContext context = new UZModuleContext(new JSONObject(rest.isEmpty() ? "{}" : rest));
                    contexts.add(context);
                    printed.add(0);
                    UITemplateModule.class.getMethod("jsmethod_" + verb, UZModuleContext.class).invoke(module, context);
                }
                settle();
                for (int i = 0; i < contexts.size(); i++) {
                    List<String> answers = contexts.get(i).getAnswers();
                    for (int j = printed.get(i); j < answers.size(); j++) {
                        System.out.println("  answer " + answers.get(j));
                    }
                    printed.set(i, answers.size());
                }
                for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
                    System.out.println("  started " + intent);
                }
                printTree(webView.getWindow(), "  ");
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing()) {
                        System.out.println("  dialog " + dialog.getClass().getSimpleName());
                        printTree(dialog.getWindow().getDecorView(), "    ");
                    }
                }
            }
            String png = System.getProperty("png", "");
            if (!png.isEmpty()) {
                savePng(activity.getWindow().getDecorView(), new File(png));
            }
        } finally {
            server.stop(0);
        }
    }

    /** Lets the script queue, the image loader and the main thread finish their pending work. */
    private static void settle() throws InterruptedException {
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

    /** Clicks the nearest clickable view at or above the first one that shows text. */
    private void tap(String text) {
        View view = find(webView.getWindow(), text);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (view == null && dialog.isShowing()) {
                view = find(dialog.getWindow().getDecorView(), text);
            }
        }
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            System.out.println("  nothing to tap shows " + text);
        } else {
            view.performClick();
        }
    }

    private static View find(View view, String text) {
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

    private static void printTree(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        line.append(view.getVisibility() == View.VISIBLE ? " visible" : view.getVisibility() == View.GONE ? " gone" : " invisible");
        line.append(' ').append(view.getWidth()).append('x').append(view.getHeight());
        if (view.getX() != 0 || view.getY() != 0) {
            line.append(" at ").append(Math.round(view.getX())).append(',').append(Math.round(view.getY()));
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTree(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void savePng(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    /** Serves the files of a folder over http on 127.0.0.1. */
    private static HttpServer serve(final File folder, int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
