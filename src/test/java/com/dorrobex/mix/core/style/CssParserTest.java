/*
 * Checks the wxss lexer, the parser that fills a StyleSheet, selector matching with combinators,
 * the parser for inline style attributes and BackgroundStyle's value parsing. E is a fixed element
 * with a tag, id, classes and parent. styles asks a sheet which declarations apply to one element
 * and folds them into a map, later ones winning. parse records each @import link in imports
 * through the parser's listener.
 */
package com.dorrobex.mix.core.style;

import static org.junit.Assert.*;

import com.dorrobex.mix.core.exception.MessageException;
import com.dorrobex.mix.core.selector.ClassSelector;
import com.dorrobex.mix.core.selector.Selector;
import com.dorrobex.mix.core.selector.TypeSelector;
import com.dorrobex.mix.core.style2.BackgroundStyle;
import com.dorrobex.mix.core.style2.StyleSheet;
import com.dorrobex.mix.core.style2.StyleApplier;
import com.dorrobex.mix.core.template.Element;
import com.dorrobex.mix.core.util.StringCharStream;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CssParserTest {

    /**
     * An element whose tag, id, classes and parent are set once; hasClasses is false only for an
     * empty class list, and a root has a null parent.
     */
    static class E implements Element {
        final String tag, id; final String[] classes; final Element parent;
        E(Element parent, String tag, String id, String... classes) {
            this.parent = parent; this.tag = tag; this.id = id; this.classes = classes;
        }
        public String getTag() { return tag; }
        public String[] getClasses() { return classes; }
        public boolean hasClasses() { return classes.length > 0; }
        public Element getParent() { return parent; }
        public String getId() { return id; }
    }

    /**
     * Links given to the import listener, in the order the parser meets them, shared by every
     * parse call within one test.
     */
    private final List<String> imports = new ArrayList<>();

    private StyleSheet parse(String css) throws Exception {
        StyleSheet sheet = new StyleSheet();
        CssParser parser = new CssParser(new CssLexer(new StringCharStream(css, "t.wxss")));
        // The listener only records the link and loads nothing.
        parser.setListener((link, styleSheet) -> imports.add(link));
        parser.parse(sheet);
        return sheet;
    }

    /** The declarations for the element, later ones overriding, as "name=value" strings. */
    private static Map<String, Object> styles(StyleSheet sheet, Element e) {
        // A LinkedHashMap keeps each name at the place it first appeared while put replaces the
        // value, so the key order is first appearance and each value is the last declaration.
        Map<String, Object> map = new LinkedHashMap<>();
        for (StyleApplier.StyleEntry entry : sheet.dispatch(e)) map.put(entry.getName(), entry.getValue());
        return map;
    }

    /**
     * Builds "first second" (descendant) or "first > second" (child) and returns the last part,
     * the one matched against the element.
     */
    private static Selector chain(String first, boolean child, String second) {
        Selector a = new TypeSelector(first);
        a.addCombinator(new TypeSelector(second), child);
        return a.getLast();
    }

    @Test
    public void lexerTokensAndSpaceFlag() {
        // The comment is dropped, the three value parts stay one value token, and hasSpaceBefore
        // flags a space before a token, as before ".b", "#d" and ":".
        CssLexer lexer = new CssLexer(new StringCharStream("a .b>c, #d{x : 1px  /*c*/ 2px/3px !important;}", null));
        StringBuilder out = new StringBuilder();
        Token t;
        do {
            t = lexer.nextToken();
            out.append(lexer.hasSpaceBefore() ? " " : "").append(t);
        } while (t.getType() != TokenType.EOF);
        assertEquals("[key]:a [.][key]:b[>][key]:c[,] [#][key]:d[{][key]:x [:] [value]:1px 2px/3px"
                + "[!][key]:important[;][}][eof]", out.toString());
        for (int k = 0; k < 21; k++) {                  // past the pool, tokens are new
            assertEquals(k, Token.obtain(TokenType.SEMICOLON, k, 1).getLine());
        }
        // Two tokens with the same type, line and column are equal and hash alike, so a set finds
        // one by the other.
        Token noValue = Token.obtain(TokenType.SEMICOLON, 2, 3);
        assertEquals(noValue, Token.obtain(TokenType.SEMICOLON, 2, 3));
        assertTrue(new HashSet<>(Collections.singleton(noValue)).contains(Token.obtain(TokenType.SEMICOLON, 2, 3)));
    }

    @Test
    public void sheetRulesCombinatorsImportAndErrors() throws Exception {
        StyleSheet sheet = parse("/* comment */ @import \"base.wxss\";\n"
                + "@import url('x.wxss');\n"
                + "view { color: red; width: 1px }\n"
                + ".title { font-size: 12px !important; color: rgb(1, 2, 3) }\n"
                + "#main { height: 20px; }\n"
                + "* { opacity: 0.5 }\n"
                + "text, image { margin: 1px 2px; }\n"
                + "page view { padding: 3px; }\n"
                + "page > text { line-height: 2; }\n"
                + ".a { color red; width: 10px }\n"
                + ".b $ garbage { color: blue }\n"
                + "a.compound { color: blue }\n"
                + "view { color: green }\n"
                + ".eof { top: 1px");
        // Both forms of @import, a quoted string and url('...'), give the bare link.
        assertEquals(Arrays.asList("base.wxss", "x.wxss"), imports);

        E page = new E(null, "page", null);
        E view = new E(page, "view", "main", "title");
        E text = new E(view, "text", null, "a");
        E image = new E(page, "image", null, "eof");

        // view matches the view, .title, #main, * and page view rules, and the later view rule,
        // all in sheet order.
        Map<String, Object> v = styles(sheet, view);
        assertEquals("green", v.get("color"));          // later rule overrides
        assertEquals("1px", v.get("width"));
        assertEquals("12px", v.get("font-size"));       // !important dropped
        assertEquals("20px", v.get("height"));
        assertEquals("0.5", v.get("opacity"));
        assertEquals("3px", v.get("padding"));          // page view, view a child of page
        // Keys follow the first rule that set each name.
        assertEquals(Arrays.asList("color", "width", "font-size", "height", "opacity", "padding"),
                new ArrayList<>(v.keySet()));

        Map<String, Object> t = styles(sheet, text);
        // Comes from the "text, image" rule, since a selector list applies to each type it lists.
        assertEquals("1px 2px", t.get("margin"));
        assertEquals("10px", t.get("width"));           // kept after the bad "color red"
        assertNull(t.get("color"));                     // .a color dropped, .b/garbage skipped
        assertNull(t.get("line-height"));               // page > text: page is a grandparent
        assertEquals("0.5", t.get("opacity"));

        // image is a direct child of page, but "page view" needs the tag view, so image gets no
        // padding.
        Map<String, Object> i = styles(sheet, image);
        assertEquals("1px 2px", i.get("margin"));
        assertEquals("1px", i.get("top"));              // rule cut by EOF is kept
        assertFalse(i.containsKey("padding"));
    }

    @Test
    public void descendantAndChildCombinators() {
        E a = new E(null, "a", null);
        E x = new E(a, "x", null);
        E b = new E(x, "b", null);
        E direct = new E(a, "b", null);
        assertTrue(chain("a", false, "b").matches(b));   // a b: a grandparent
        assertTrue(chain("a", false, "b").matches(direct));
        assertFalse(chain("a", true, "b").matches(b));   // a > b: parent is x
        assertTrue(chain("a", true, "b").matches(direct));
        assertTrue(chain("x", true, "b").matches(b));
        assertFalse(chain("c", false, "b").matches(b));
        Selector abc = new TypeSelector("a");             // a > x b
        abc.addCombinator(new TypeSelector("x"), true);
        abc.addCombinator(new TypeSelector("b"), false);
        assertTrue(abc.getLast().matches(b));
        assertFalse(abc.getLast().matches(direct));
        Selector compound = new TypeSelector("b");        // b.k
        compound.addSelector(new ClassSelector("k"));
        // A compound needs every part, and this b lacks class k.
        assertFalse(compound.matches(b));
        assertTrue(compound.matches(new E(a, "b", null, "k")));
    }

    /**
     * With 30 bad rules a valid rule still parses, and a 31st bad rule throws MessageException.
     */
    @Test
    public void thirtyFirstErrorThrows() throws Exception {
        StringBuilder css = new StringBuilder();
        // Each copy of ".x { color red }" counts as one error.
        for (int k = 0; k < 30; k++) css.append(".x { color red }\n");
        parse(css + "ok { width: 1px }");                 // 30 errors are tolerated
        try {
            parse(css + ".x { color red }");
            fail("expected MessageException");
        } catch (MessageException expected) {
            assertTrue(expected.getMessage().startsWith("too much errors"));
        }
    }

    @Test
    public void styleAttribute() {
        Map<String, Object> map = new HashMap<>();
        map.put("stale", "1");
        // background-color and border-radius merge into one "background" entry, "color red"
        // without its colon is dropped, and the font value is kept whole with its slash, quotes
        // and comma.
        CssParser.parse("background-color: #ff0000; border-radius: 4px; color red; width: 10px;"
                + " font: 12px/1.5 \"A B\", sans-serif", new StringBuilder(), map);
        // The map is cleared before parsing, so an old key does not survive.
        assertFalse(map.containsKey("stale"));
        assertEquals(new HashSet<>(Arrays.asList("background", "width", "font")), map.keySet());
        BackgroundStyle bg = (BackgroundStyle) map.get("background");
        assertTrue(bg.hasColor());
        assertEquals(0xffff0000, ((android.graphics.drawable.PaintDrawable) bg.getDrawable()).getPaint().getColor());
        assertEquals("10px", map.get("width"));
        assertEquals("12px/1.5 \"A B\", sans-serif", map.get("font"));
        // An empty attribute leaves the map empty.
        CssParser.parse("", new StringBuilder(), map);
        assertTrue(map.isEmpty());

        // Parentheses inside url(...) stay part of the image name, and the 10px 20px before the
        // slash are the offsets.
        BackgroundStyle shorthand = BackgroundStyle.parse("background", "url(a(1).png) no-repeat 10px 20px / 30px 40px", null);
        assertEquals("a(1).png", shorthand.getImage());
        assertEquals(10f, shorthand.getOffsetX(), 0f);
        assertEquals(20f, shorthand.getOffsetY(), 0f);
        // An unclosed url( still yields the image name.
        assertEquals("b.png", BackgroundStyle.parse("background-image", "url(b.png", null).getImage());
    }
}
