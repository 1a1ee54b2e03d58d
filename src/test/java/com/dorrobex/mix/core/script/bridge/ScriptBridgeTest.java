/*
 * Opens one page whose script calls wx methods on load and from three buttons, then checks what
 * each call did on the Android side: text bound through setData, the activity title, a loading
 * dialog shown and hidden, and a view intent from navigateTo. The steps run in this order: set the
 * widget property, write app.json and the page files, call init, then openView.
 */
package com.dorrobex.mix.core.script.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.dorrobex.mix.ModuleHost;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScriptBridgeTest {

    @Rule
    public TemporaryFolder widget = new TemporaryFolder();

    @Test
    public void pageScriptsReachTheWxMethods() throws Exception {
        System.setProperty("widget", widget.getRoot().getPath());
        Files.write(widget.newFile("app.json").toPath(), "{}".getBytes());
        ModuleHost.writePage("bridge",
                "<view><text>{{platform}}</text><text>{{ratio}}</text><text>{{can}}</text>"
                        + "<button bindtap=\"load\">load</button><button bindtap=\"unload\">unload</button>"
                        + "<button bindtap=\"go\">go</button></view>",
                null,
                "Page({onLoad: function () {"
                        + " var info = wx.getSystemInfoSync();"
                        + " this.setData({platform: info.platform + ' ' + info.screenWidth + 'x' + info.screenHeight,"
                        + "  ratio: 'ratio ' + info.pixelRatio, can: wx.canIUse('showLoading') + ' ' + wx.canIUse('scanCode')});"
                        + " wx.setNavigationBarTitle({title: 'Bridge page'}); wx.stopPullDownRefresh(); },"
                        + " load: function () { wx.showLoading({title: 'Loading...'}); },"
                        + " unload: function () { wx.hideLoading(); },"
                        + " go: function () { wx.navigateTo({url: 'next.wxml'}); }});");
        ModuleHost host = new ModuleHost();
        host.call("init", "{\"path\": \"widget://app.json\"}");
        host.call("openView", "{\"name\": \"b\", \"url\": \"bridge.wxml\"}");

        // The page formats platform and screen size as "platform WxH"; under this default config
        // that is android 320x470, with a pixel ratio of 1.
        assertNotNull(host.find("android 320x470"));
        assertNotNull(host.find("ratio 1"));
        // canIUse answers true for showLoading and false for scanCode.
        assertNotNull(host.find("true false"));
        assertEquals("Bridge page", host.activity.getTitle());

        assertTrue(host.tap("load"));
        // The latest dialog is the one load opened, and unload must hide that same dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertNotNull(host.find("Loading..."));
        assertTrue(host.tap("unload"));
        assertFalse(loading.isShowing());

        assertTrue(host.tap("go"));
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("file://" + new File(widget.getRoot(), "next.wxml").getPath(), started.getDataString());
    }
}
