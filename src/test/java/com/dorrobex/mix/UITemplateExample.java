/*
 * Replays a command file against a ModuleHost under Robolectric and, after each command, prints
 * what changed: new answers from every call made so far, activities started, the engine window's
 * view tree and each dialog still showing. The widget folder is served over local http for the
 * whole run, and the finally block stops the server whatever fails. The only state kept from line
 * to line is the list of contexts and a parallel count of answers already printed.
 */
package com.dorrobex.mix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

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

    @Test
    public void run() throws Exception {
        String widget = System.getProperty("widget", "example/widget");
        // Writes the default back so that any later read of the widget property sees the same
        // folder the server below serves.
        System.setProperty("widget", widget);
        HttpServer server = serve(new File(widget), Integer.parseInt(System.getProperty("port", "18765")));
        try {
            ModuleHost host = new ModuleHost();
            // contexts[i] and printed[i] go together: printed holds how many answers of that call
            // have been shown, so each pass prints only the new ones.
            List<UZModuleContext> contexts = new ArrayList<>();
            List<Integer> printed = new ArrayList<>();
            for (String line : Files.readAllLines(new File(System.getProperty("commands", "example/commands.txt")).toPath())) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                // Splits at the first space: "tap OK" gives verb "tap" and rest "OK", while a bare
                // "init" gives verb "init" and rest "{}", an empty JSON object.
                int space = line.indexOf(' ');
                String verb = space < 0 ? line : line.substring(0, space);
                String rest = space < 0 ? "{}" : line.substring(space + 1).trim();
                if ("tap".equals(verb)) {
                    if (!host.tap(rest)) {
                        System.out.println("  nothing to tap shows " + rest);
                    }
                } else {
                    contexts.add(host.call(verb, rest));
                    printed.add(0);
                }
                // Every earlier context is checked, not only this line's, because a later tap can
                // make an earlier call answer again; with printed at 2 and three answers, only the
                // third is printed.
                for (int i = 0; i < contexts.size(); i++) {
                    List<String> answers = contexts.get(i).getAnswers();
                    for (int j = printed.get(i); j < answers.size(); j++) {
                        System.out.println("  answer " + answers.get(j));
                    }
                    printed.set(i, answers.size());
                }
                // getNextStartedActivity takes each intent off the shadow's queue, so the loop
                // drains it and each start is printed once.
                for (Intent intent; (intent = shadowOf(host.activity).getNextStartedActivity()) != null;) {
                    System.out.println("  started " + intent);
                }
                printTree(host.webView.getWindow(), "  ");
                // getShownDialogs also lists dialogs that were shown and later dismissed, hence
                // the isShowing check.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing()) {
                        System.out.println("  dialog " + dialog.getClass().getSimpleName());
                        printTree(dialog.getWindow().getDecorView(), "    ");
                    }
                }
            }
            String png = System.getProperty("png", "");
            if (!png.isEmpty()) {
                savePng(host.activity.getWindow().getDecorView(), new File(png));
            }
        } finally {
            // A delay of zero stops the server at once, so the port is free for the next run.
            server.stop(0);
        }
    }

    /**
     * Prints one line per view, then recurses with two more spaces of indent. The line holds the
     * class, the quoted text of a TextView, the visibility and width x height, plus x,y only when
     * the view is not at 0,0, e.g. "  TextView "OK" visible 120x48 at 0,96".
     */
    private static void printTree(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // Any visibility other than VISIBLE or GONE is printed as invisible.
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
        // The view must already be laid out, since createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    /** Serves the files of a folder over http on 127.0.0.1. */
    private static HttpServer serve(final File folder, int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            // The request path is taken under the folder: "/app.json" reads folder/app.json.
            File file = new File(folder, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // A missing file or a directory gets 404; a length of -1 tells the exchange there is
            // no body, which also covers an existing empty file sent with 200.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
