package com.dorrobex.mix.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorrobex.mix.ModuleHost;
import com.dorrobex.mix.core.MixSdk;
import com.dorrobex.mix.core.queue.ScriptQueue;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UITemplateModuleTest {

    @Rule
    public TemporaryFolder widget = new TemporaryFolder();

    private ModuleHost host;

    @Before
    public void setUp() throws Exception {
        System.setProperty("widget", widget.getRoot().getPath());
        Files.write(widget.newFile("config.json").toPath(), "{\"name\": \"test\"}".getBytes());
        // The source path is relative to the working directory; the copy lands beside the page,
        // where src="logo.png" points.
        Files.copy(new File("example/widget/logo.png").toPath(), new File(widget.getRoot(), "logo.png").toPath());
        // onLoad raises count from 0 to 5. Each tap adds one and passes the new count to callApi,
        // whose object the tests read back as an answer on the call that opened the view.
        ModuleHost.writePage("index",
                "<view><text>{{title}}</text><view><view><text>Deep {{user.name}}</text></view></view>"
                        + "<text>Taps: {{count}}</text><button bindtap=\"onTap\">Tap me</button>"
                        + "<image src=\"logo.png\"/><view href=\"https://example.org/a\"><text>Link</text></view></view>",
                "text { color: #123456; }",
                "Page({data: {count: 0}, onLoad: function () { this.setData({count: 5}); },"
                        + " onTap: function () { this.setData({count: this.data.count + 1}); callApi({tapped: this.data.count}); }});");
        host = new ModuleHost();
        // Every test relies on this init having succeeded.
        assertEquals(Collections.singletonList("success {}"), host.call("init", "{\"path\": \"widget://config.json\"}").getAnswers());
    }

    @Test
    public void openViewBuildsThePageAndRunsItsScript() throws Exception {
        UZModuleContext open = host.call("openView", "{\"name\": \"main\", \"url\": \"index.wxml\","
                + " \"rect\": {\"x\": 10, \"y\": 20, \"w\": 200, \"h\": 300},"
                + " \"data\": {\"title\": \"T1\", \"user\": {\"name\": \"Ada\"}}}");
        // Opening answers nothing by itself; later replies come only from the page's callApi.
        assertEquals(Collections.emptyList(), open.getAnswers());
        assertNotNull(host.find("T1"));
        assertNotNull(host.find("Deep Ada"));
        assertNotNull("onLoad ran after Page({data})", host.find("Taps: 5"));
        // The rect's x, y, w and h become the left margin, top margin, width and height of the
        // window's first child.
        RelativeLayout.LayoutParams rect = (RelativeLayout.LayoutParams) host.webView.getWindow().getChildAt(0).getLayoutParams();
        assertEquals(Arrays.asList(10, 20, 200, 300), Arrays.asList(rect.leftMargin, rect.topMargin, rect.width, rect.height));

        // The tap runs onTap: count goes from 5 to 6, the text rebinds, and {tapped: 6} comes back
        // as a success on the openView context.
        assertTrue(host.tap("Tap me"));
        assertNotNull(host.find("Taps: 6"));
        assertEquals(Collections.singletonList("success {\"tapped\":6}"), open.getAnswers());

        assertNotNull("the image beside the page", firstImage(host.webView.getWindow()).getDrawable());
        assertTrue(host.tap("Link"));
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/a", started.getDataString());
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves; the tap must still report true.
        shadowOf(host.activity.getApplication()).checkActivities(true);
        assertTrue("a link that no app opens is passed over", host.tap("Link"));
    }

    /**
     * Depth-first, parent before children: returns the first ImageView under view, or null if
     * there is none. The loop test ends at once for a view that is not a ViewGroup.
     */
    private static ImageView firstImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView image = firstImage(((ViewGroup) view).getChildAt(i));
            if (image != null) {
                return image;
            }
        }
        return null;
    }

    @Test
    public void viewsOpenShowHideAndClose() throws Exception {
        host.call("openView", "{\"name\": \"a\", \"url\": \"index.wxml\", \"data\": {\"title\": \"A\"}}");
        UZModuleContext b = host.call("open", "{\"name\": \"b\", \"url\": \"index.wxml\", \"data\": {\"title\": \"B\"}}");
        RelativeLayout window = host.webView.getWindow();
        assertEquals(2, window.getChildCount());
        View a = window.getChildAt(0);

        host.call("setData", "{\"name\": \"a\", \"data\": {\"title\": \"A2\"}}");
        assertNotNull(host.find("A2"));
        host.call("hide", "{\"name\": \"a\"}");
        assertEquals(View.GONE, a.getVisibility());
        host.call("show", "{\"name\": \"a\"}");
        assertEquals(View.VISIBLE, a.getVisibility());
        host.call("openView", "{\"name\": \"a\", \"url\": \"index.wxml\"}");
        // Opening a name that is already open moves its existing view to the last child index.
        assertEquals("brought to front", a, window.getChildAt(1));
        host.call("closeView", "{\"name\": \"a\"}");
        assertEquals(1, window.getChildCount());
        assertNull(host.find("A2"));
        // With a closed, the only Tap me left is b's. b's own onLoad set its count to 5, so the
        // tap makes 6 and answers on b's open call.
        assertTrue(host.tap("Tap me"));
        assertNotNull("b has its own script engine", host.find("Taps: 6"));
        assertEquals(Collections.singletonList("success {\"tapped\":6}"), b.getAnswers());

        // Level alert shows the page in a Dialog rather than in the window, and closeView
        // dismisses that dialog.
        host.call("openView", "{\"name\": \"dialog\", \"url\": \"index.wxml\", \"level\": \"alert\", \"data\": {\"title\": \"D\"}}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(host.find("D"));
        host.call("closeView", "{\"name\": \"dialog\"}");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aViewClosedBeforeItsQueuedCallsRunCallsNothing() throws Exception {
        ModuleHost.writePage("quiet", "<view><button bindtap=\"onTap\">Quiet</button></view>", null, null);
        List<Throwable> errors = new ArrayList<>();
        ScriptQueue.setErrorCallback(errors::add);
        // The blocking task holds the script queue, so work queued by openView and the click
        // cannot run before closeView. Once the gate opens and the queue drains, no error may
        // reach the callback.
        CountDownLatch gate = new CountDownLatch(1);
        MixSdk.getInstance();                            // starts the script queue
        ScriptQueue.post(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        host.module.jsmethod_openView(new UZModuleContext(new JSONObject("{\"name\": \"q\", \"url\": \"quiet.wxml\"}")));
        host.find("Quiet").performClick();
        host.module.jsmethod_closeView(new UZModuleContext(new JSONObject("{\"name\": \"q\"}")));
        gate.countDown();
        ModuleHost.settle();
        assertEquals(Collections.emptyList(), errors);
    }

    @Test
    public void unreadableConfigAndPagesAnswerErrors() throws Exception {
        // A config that cannot be read answers parser json fail. A missing page and a page with no
        // markup both answer parser wxml fail, and neither adds a view to the window.
        assertEquals(Collections.singletonList("error {\"msg\":\"parser json fail\"}"),
                host.call("init", "{\"path\": \"widget://missing.json\"}").getAnswers());
        assertEquals(Collections.singletonList("error {\"msg\":\"parser wxml fail\"}"),
                host.call("openView", "{\"name\": \"x\", \"url\": \"missing.wxml\"}").getAnswers());
        ModuleHost.writePage("broken", "just text, no markup", null, null);
        assertEquals(Collections.singletonList("error {\"msg\":\"parser wxml fail\"}"),
                host.call("openView", "{\"name\": \"y\", \"url\": \"broken.wxml\"}").getAnswers());
        assertEquals(0, host.webView.getWindow().getChildCount());
    }
}
