/*
 * Writes pages into a fresh temporary widget folder, opens each through the module's openView call
 * and checks the Android views built for them, found by the text they show. setUp runs first: it
 * points the widget property at the folder, writes an empty app.json and calls init with it. open
 * names pages page1, page2 and so on in call order within a test, so the name given to closeView
 * follows that order. Style rules, layout, web-view settings, swiper, cover-view, list-view and
 * wx:if/wx:for templating each get their own test.
 */
package com.dorrobex.mix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrobex.mix.ModuleHost;
import com.dorrobex.mix.core.i.percent.PercentLinearLayout;
import com.dorrobex.mix.core.i.swiper.InnerSwiper;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Pages opened through the module, as the host opens them, and the views that they build.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewBuilderTest {

    @Rule
    public TemporaryFolder widget = new TemporaryFolder();

    private ModuleHost host;
    /**
     * Counts the open calls in this test and gives each page its number.
     */
    private int pages;

    @Before
    public void setUp() throws Exception {
        System.setProperty("widget", widget.getRoot().getPath());
        Files.write(widget.newFile("app.json").toPath(), "{}".getBytes());
        host = new ModuleHost();
        host.call("init", "{\"path\": \"widget://app.json\"}");
    }

    /**
     * The data argument goes in as raw JSON text, so it must itself be valid JSON such as "{}";
     * name and url are not escaped. The context returned is the openView call's.
     */
    private UZModuleContext open(String wxml, String wxss, String js, String data) throws Exception {
        String name = "page" + (++pages);
        ModuleHost.writePage(name, wxml, wxss, js);
        return host.call("openView", "{\"name\": \"" + name + "\", \"url\": \"" + name + ".wxml\", \"data\": " + data + "}");
    }

    /**
     * Fails with "shows X" when nothing shows the text; the cast expects a TextView.
     */
    private TextView text(String shown) {
        TextView view = (TextView) host.find(shown);
        assertNotNull("shows " + shown, view);
        return view;
    }

    /**
     * Each text takes its style from the sheet in rule order, with the inline style attribute
     * applied last.
     */
    @Test
    public void styleSheetRulesThenAttributesStyleTheMatchingElements() throws Exception {
        ModuleHost.writePage("common", "<view/>", ".imported { font-size: 25px; }", null);
        open("<view class=\"box\"><text>plain</text><text class=\"c\">class</text><text id=\"i\">id</text>"
                        + "<view><text class=\"deep\">descendant</text></view><text class=\"deep\">child</text>"
                        + "<text class=\"imported\">imported</text><text class=\"c\" style=\"color: #0000ff\">inline</text>"
                        + "<text class=\"bold\">bold</text></view>",
                "@import \"common.wxss\";\n text { color: #111111; }\n .c { color: red; }\n #i { color: rgb(0, 128, 0); }\n"
                        + ".bold { font-weight: bold; font-style: normal; }\n"
                        + ".box .deep { font-size: 30px; }\n .box > .deep { color: #abcdef; }\n"
                        + ".bad { color red; width: }\n .i-am-after-the-error, #i { font-size: 20px; }",
                null, "{}");
        // The plain text meets only the type rule "text".
        assertEquals(0xff111111, text("plain").getCurrentTextColor());
        assertEquals(Color.RED, text("class").getCurrentTextColor());
        assertEquals(Color.rgb(0, 128, 0), text("id").getCurrentTextColor());
        // The 20px comes from the last rule, which is parsed after the errors in .bad and still
        // applies.
        assertEquals(20f, text("id").getTextSize(), 0.1f);
        // .box .deep matches at any depth, so the nested text gets 30px.
        assertEquals(30f, text("descendant").getTextSize(), 0.1f);
        assertEquals("a child rule passes over a grandchild", 0xff111111, text("descendant").getCurrentTextColor());
        assertEquals(0xffabcdef, text("child").getCurrentTextColor());
        // The class is defined in common.wxss, written first and pulled in by @import.
        assertEquals(25f, text("imported").getTextSize(), 0.1f);
        // The inline style attribute wins over the .c rule.
        assertEquals(Color.BLUE, text("inline").getCurrentTextColor());
        assertEquals("font-style normal keeps the weight", Typeface.BOLD, text("bold").getTypeface().getStyle());
    }

    @Test
    public void lengthsPositionsAndBoxesLayOutAsCssSays() throws Exception {
        open("<view><view class=\"a\"><text>A</text></view><view class=\"b\"><text>B</text></view>"
                        + "<text class=\"min\">m</text><text class=\"minh\">h</text><text class=\"rel\">rel</text>"
                        + "<flex_box><text class=\"wide\">wide</text></flex_box>"
                        + "<view class=\"pad\"><text>padded</text></view><view class=\"round\"><text>r1</text></view>"
                        + "<view class=\"round\"><text>r2</text></view><text class=\"abs\">abs</text>"
                        + "<scroll-view><text>s1</text><text>s2</text><text>s3</text></scroll-view>"
                        + "<view class=\"m\" style=\"margin: 1px 2px 3px 4px\"><text>M</text></view>"
                        + "<flex_box style=\"height: 100px\"><text style=\"height: 20px; text-align: left\">L</text></flex_box>"
                        + "<view><view background=\"red\"><text>bad</text></view><text>after bad</text></view></view>",
                ".a { margin-left: 10px; } .b { margin-left: 30px; } .min { min-width: 200px; } .minh { min-height: 50px; } .m { margin: 5px; }"
                        + ".rel { position: relative; left: 7px; top: 3px; }"
                        + ".abs { position: absolute; left: 40px; top: 50px; }"
                        + ".wide { width: 300px; max-width: 100px; }"
                        + ".pad { padding-left: 2em; width: 50%; } .round { background-color: #80ff0000; border-radius: 4px; }",
                null, "{}");
        View a = text("A").getParent() instanceof View ? (View) text("A").getParent() : null;
        View b = (View) text("B").getParent();
        // .a gives a 10px left margin and .b a 30px one, so each parent sits at its own margin.
        assertEquals(10, a.getLeft());
        assertEquals("each sibling has its own margins", 30, b.getLeft());
        // min-width 200 widens the one-letter text to 200 pixels.
        assertEquals(200, text("m").getWidth());
        assertEquals(50, text("h").getHeight());
        assertEquals(7f, text("rel").getTranslationX(), 0f);
        assertEquals(3f, text("rel").getTranslationY(), 0f);
        assertEquals(40f, text("abs").getX(), 0f);
        assertEquals(50f, text("abs").getY(), 0f);
        // max-width 100 wins over width 300.
        assertEquals(100, text("wide").getWidth());
        View pad = (View) text("padded").getParent();
        // 2em is 32 pixels here, so one em is 16, and the unset top padding stays 0.
        assertEquals(32, pad.getPaddingLeft());
        assertEquals(0, pad.getPaddingTop());
        // width 50% is half the parent's width, compared with integer division.
        assertEquals(((View) pad.getParent()).getWidth() / 2, pad.getWidth());
        View r1 = (View) text("r1").getParent();
        View r2 = (View) text("r2").getParent();
        assertNotNull(r1.getBackground());
        assertNotSame("each view its own drawable", r1.getBackground(), r2.getBackground());
        ScrollView scroll = (ScrollView) text("s1").getParent().getParent();
        // The scroll view holds one child group that carries all three texts.
        assertEquals(3, ((ViewGroup) scroll.getChildAt(0)).getChildCount());
        assertEquals("the inline margin replaces the sheet's", 4, ((View) text("M").getParent()).getLeft());
        // L must sit at 0,0: not pushed right by text-align and not centred vertically in the
        // 100px box.
        assertEquals("text-align left doesn't centre a flex item", 0, text("L").getLeft() + text("L").getTop());
        assertNotNull("a child that fails leaves its siblings", host.find("after bad"));

        // A layout made directly, not through a page, must keep the gravity of plain LinearLayout
        // params given to addView.
        PercentLinearLayout layout = new PercentLinearLayout(host.activity, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
        params.gravity = Gravity.RIGHT;
        layout.addView(new View(host.activity), params);
        assertEquals(Gravity.RIGHT, ((LinearLayout.LayoutParams) layout.getChildAt(0).getLayoutParams()).gravity);
    }

    /**
     * The web view sits inside a wrapper that is the first child of the group also holding
     * "beside"; file access from file URLs must be off in both forms.
     */
    @Test
    public void aWebViewPageReadsNoOtherLocalFiles() throws Exception {
        open("<view><web-view src=\"page.html\"/><text>beside</text></view>", null, null, "{}");
        ViewGroup wrapper = (ViewGroup) ((ViewGroup) text("beside").getParent()).getChildAt(0);
        WebSettings settings = ((WebView) wrapper.getChildAt(0)).getSettings();
        assertFalse(settings.getAllowFileAccessFromFileURLs());
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
    }

    /**
     * Swiper items become adapter pages, with the first one showing. The empty list-view fills
     * itself with 8 rows: tapping one row starts EntranceActivity and tapping another starts
     * nothing.
     */
    @Test
    public void swiperCoverViewAndListViewShowTheirContent() throws Exception {
        open("<view><swiper style=\"height: 100px\"><swiper-item><text>one</text></swiper-item>"
                        + "<swiper-item><text>two</text></swiper-item><swiper-item><text>three</text></swiper-item></swiper>"
                        + "<cover-view><text>covered</text></cover-view><list-view style=\"height: 400px\"/></view>",
                null, null, "{}");
        // Each text sits in a page view whose parent is the swiper.
        InnerSwiper swiper = (InnerSwiper) text("one").getParent().getParent();
        assertEquals(3, swiper.getAdapter().getCount());
        assertEquals(0, swiper.getCurrentItem());
        // isShown plus a nonzero width means the first page is laid out on screen, not only built.
        assertTrue(text("one").isShown() && text("one").getWidth() > 0);
        assertTrue(text("covered").getWidth() > 0 && text("covered").getHeight() > 0);

        // The list-view in the markup has no children, so these rows come from the list view
        // itself.
        ListView list = (ListView) text("Flex排版测试").getParent();
        assertEquals(8, list.getAdapter().getCount());
        assertTrue(host.tap("UI引擎"));
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(EntranceActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(host.tap("Flex排版测试"));
        assertNull("a row without an activity starts none", shadowOf(host.activity).getNextStartedActivity());
    }

    /**
     * wx:if, wx:elif and wx:else keep at most one branch, chosen by truthiness: 0, false and null
     * are false, and "yes" is true. wx:for repeats the element once per item, naming the item and
     * index "item" and "index" unless wx:for-item or wx:for-index rename them.
     */
    @Test
    public void wxIfElifElseAndForBuildTheRightElements() throws Exception {
        String wxml = "<view><text wx:if=\"{{a}}\">if</text><text wx:elif=\"{{b}}\">elif</text><text wx:else=\"\">else</text>"
                + "<view wx:for=\"{{list}}\"><text>{{index}}-{{item.n}}</text></view>"
                + "<text wx:for=\"{{list}}\" wx:for-item=\"row\" wx:for-index=\"i\">row {{i}} {{row.n}}</text>"
                + "<text wx:for=\"{{empty}}\">never</text></view>";
        open(wxml, null, null, "{\"a\": 0, \"b\": \"yes\", \"list\": [{\"n\": \"x\"}, {\"n\": \"y\"}], \"empty\": []}");
        assertNull(host.find("if"));
        assertNotNull(host.find("elif"));
        assertNull(host.find("else"));
        assertNotNull(host.find("0-x"));
        assertNotNull(host.find("1-y"));
        // With wx:for-index="i" and wx:for-item="row", the second item gives "row 1 y".
        assertNotNull(host.find("row 1 y"));
        // An empty list builds nothing.
        assertNull(host.find("never"));

        // The first page is closed before the same markup opens again, so the finds that follow
        // are about the second page.
        host.call("closeView", "{\"name\": \"page1\"}");
        // a false and b null fall through to else, and with no list at all wx:for builds no rows.
        open(wxml, null, null, "{\"a\": false, \"b\": null}");
        assertNotNull(host.find("else"));
        assertNull(host.find("elif"));
        assertNull(host.find("0-x"));
    }
}
