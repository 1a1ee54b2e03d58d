/*
 * Reads an XML page with a pull parser and fills the page's root AdapterTemplate with a tree of
 * child templates, text, attributes, styles and template operators. setInput must run before
 * inflate, which takes the first start tag as the root and then walks nested tags recursively by
 * depth. Attribute handling reads the parser's current tag, so it must run right after a START_TAG
 * event, before the parser moves on. The last event type and the style buffer and map are kept as
 * fields and reused across calls.
 */
package com.dorrobex.mix.core.xml;

import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import com.dorrobex.mix.core.HtmlTags;
import com.dorrobex.mix.core.Logger;
import com.dorrobex.mix.core.page.MixPage;
import com.dorrobex.mix.core.style.CssParser;
import com.dorrobex.mix.core.template.AdapterTemplate;
import com.dorrobex.mix.core.template.TemplateOperator;
import com.dorrobex.mix.core.util.Environment;
import com.dorrobex.mix.core.util.ResourceUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class XmlInflater {

    private XmlPullParser parser;

    private String basePath;

    /**
     * Last event from nextEventType, used only to name the current event in a warning.
     */
    private int eventType;

    /**
     * The same buffer and map are handed to CssParser for every style attribute.
     */
    private StringBuilder styleBuffer = new StringBuilder();
    private Map<String, Object> styleMap = new HashMap<>();

    public void setInput(String xml) throws XmlPullParserException {
        parser = createParser(xml);
    }

    /**
     * Relative src attributes are resolved against the page URL kept here.
     */
    public MixPage inflate(MixPage page) {
        basePath = page.getUrl();

        AdapterTemplate layout = page.getLayout();
        inflateRoot(layout);

        return page;
    }

    private AdapterTemplate inflateRoot(AdapterTemplate parent) {
        final AttributeSet attrs = asAttributeSet();
        try {

            int type;
            // Skips every event before the first start tag, such as leading text.
            while (((type = nextEventType()) != XmlPullParser.START_TAG &&
                    type != XmlPullParser.END_DOCUMENT)) {
                Logger.logInfo(Logger.TAG_PARSER, "inflate ignore -> type is " + type);
            }

            if (type != XmlPullParser.START_TAG) {
                throw new InflateException(getPositionDescription() + ": No start tag found!");
            }

            final String name = getTagName();
            // An import root gets no node; the recursive call takes the next start tag in the
            // document as the root instead.
            if ("import".equals(name)) {
                Logger.logError(Logger.TAG_PARSER, "rInflate ignore import.");
                inflateRoot(parent);
            } else {
                Logger.logInfo(Logger.TAG_PARSER, "inflate root: " + name);
                parent.setTag(name);

                applyAttributes(parent, attrs);

                // Inflate all children under the root
                inflateChildren(parent, attrs);
            }

            return parent;
        } catch (XmlPullParserException e) {
            // Parser and I/O failures are rethrown as InflateException with the original exception
            // as cause.
            InflateException ex = new InflateException(e.getMessage());
            ex.initCause(e);
            throw ex;
        } catch (IOException e) {
            InflateException ex = new InflateException(
                    getPositionDescription()
                            + ": " + e.getMessage());
            ex.initCause(e);
            throw ex;
        }

    }

    private void inflateChildren(AdapterTemplate parent, final AttributeSet attrs)
            throws XmlPullParserException, IOException {
        // Depth of the parent's own tag; the loop ends at the END_TAG with this depth, since
        // deeper end tags are read by the recursive calls or belong to skipped template tags.
        final int depth = getDepth();

        int type;
        while ((((type = nextEventType()) != XmlPullParser.END_TAG ||
                getDepth() > depth) && type != XmlPullParser.END_DOCUMENT)) {

            // Non-blank text stays on a form control parent and otherwise becomes a child node,
            // e.g. text inside a div becomes a child tagged inner.
            if (type == XmlPullParser.TEXT && !isWhitespaceText()) {
                String text = getText();
                Logger.logInfo(Logger.TAG_PARSER, "rInflate text: " + text + " parent -> " + parent);

                if(HtmlTags.isFormControl(parent.getTag())) {
                    parent.addText(text);
                } else {
                    AdapterTemplate temp = new AdapterTemplate(parent, "inner", getDepth());
                    temp.addText(text);
                    parent.addChild(temp);
                }
                continue;
            }

            if (type == XmlPullParser.START_TAG) {
                final String name = getTagName();
                // The template tag gets no node, but the loop keeps reading, so its child elements
                // are added to the current parent.
                if ("template".equals(name)) {
                    Logger.logError(Logger.TAG_PARSER, "rInflate ignore template.");
                    continue;
                }

                Logger.logInfo(Logger.TAG_PARSER, "rInflate: " + name + " parent -> " + parent);

                AdapterTemplate temp = new AdapterTemplate(parent, name, getDepth());
                applyAttributes(temp, attrs);
                parent.addChild(temp);
                // Recursing here consumes the child's whole subtree, including its end tag, before
                // the next sibling is read.
                inflateChildren(temp, attrs);
            }
        }

        parent.flushText();
    }

    private void applyAttributes(AdapterTemplate temp, final AttributeSet attrs) {
        /**
         * Look for the attribute set and initialize it from
         * the XML.
         */
        XmlPullParser parser = this.parser;
        // attrs is not read here; each attribute comes from the parser's current tag, with
        // prefixes accepted by isWxPrefix turned into operators and the rest applied as plain
        // attributes.
        final int l = parser.getAttributeCount();
        for (int i = 0; i < l; i++) {
            String prefix = parser.getAttributePrefix(i);
            String key = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);

            Logger.logInfo(Logger.TAG_PARSER, "   prefix=" + prefix + ", attr: " + key + "=" + value);

            if (TemplateOperator.isWxPrefix(prefix)) {
                TemplateOperator operator = TemplateOperator.create(key, value);
                // Attributes for which create returns null are dropped.
                if (operator != null) {
                    temp.addOperator(operator);
                }
            } else {
                applyAttribute(temp, key, value);
            }
        }
    }

    private void applyAttribute(AdapterTemplate temp, String key, String value) {
        if(key == null) {
            Logger.logWarn(Logger.TAG_PARSER, "parseValue key is null" +
                    ", value = " + value + ", current is " + XmlPullParser.TYPES[eventType]);
            return;
        }

        // id, class, style and name go to their own setters, src is resolved against basePath, url
        // is dropped and any other key is stored as is.
        switch (key) {
            case "id": {
                temp.setId(value);
                return;
            }
            case "class": {
                temp.setClasses(Environment.splitClasses(value));
                return;
            }
            case "style": {
                applyStyle(temp, value);
                return;
            }

            case "name": {
                temp.setName(value);
                return;
            }

            case "src": {
                temp.setAttribute(key, ResourceUtils.resolveUrl(basePath, value));
                return;
            }

            case "url":
                return;
        }

        temp.setAttribute(key, value);
    }

    private void applyStyle(AdapterTemplate temp, String value) {
        final Map<String, Object> styleMap = this.styleMap;
        CssParser.parse(value, styleBuffer, styleMap);

        // Every entry in the shared map after parsing becomes an attribute of the template.
        for (Map.Entry<String, Object> entry : styleMap.entrySet()) {
            temp.setAttribute(entry.getKey(), entry.getValue());
        }
    }

    private int nextEventType() throws XmlPullParserException, IOException {
        return eventType = parser.next();
    }

    private String getTagName() {
        return parser.getName();
    }

    private boolean isWhitespaceText() throws XmlPullParserException{
        return parser.isWhitespace();
    }

    private int getDepth() {
        return parser.getDepth();
    }

    private String getText() {
        return parser.getText();
    }

    private String getPositionDescription() {
        return parser.getPositionDescription();
    }

    /**
     * Built once per inflateRoot call and passed down unchanged.
     */
    private AttributeSet asAttributeSet() {
        return Xml.asAttributeSet(parser);
    }

    private XmlPullParser createParser(String page) {
        XmlPullParser parser = null;
        try {
            // Namespace processing gives applyAttributes the attribute prefixes it checks.
            XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
            parser = pullFactory.newPullParser();

            // Enable read namespace.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            // Enable relaxed parsing.
            parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
            parser.setInput(new StringReader(page));
        } catch (XmlPullParserException e) {
            // A failure here is only printed; the parser returned is null if creation itself
            // failed.
            e.printStackTrace();
        }

        return parser;
    }

}
