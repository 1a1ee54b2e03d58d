/*
 * Builds a page from a PageSource by parsing its stylesheet, markup and script, and keeps built
 * pages in a cache keyed by url. load is the entry point: on a cache miss it constructs the page,
 * then parses CSS, inflates the XML and sets up the script, in that order; on a hit it only swaps
 * in the new source. The page registers itself as the CSS parser's listener, and loadStyle parses
 * a linked sheet into the StyleSheet it is given.
 */
package com.dorrobex.mix.core.page;

import com.dorrobex.mix.core.Page;
import com.dorrobex.mix.core.exception.MessageException;
import com.dorrobex.mix.core.template.AdapterTemplate;
import com.dorrobex.mix.core.style.CssLexer;
import com.dorrobex.mix.core.style.CssParser;
import com.dorrobex.mix.core.xml.XmlInflater;
import com.dorrobex.mix.core.script.ScriptContext;
import com.dorrobex.mix.core.style2.StyleSheet;
import com.dorrobex.mix.core.style2.StyleTable;
import com.dorrobex.mix.core.util.PageSource;

import java.io.EOFException;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public final class MixPage extends Page implements CssParser.Listener {
    private PageSource source;
	private StyleTable innerStyle;
	private StyleSheet styleSheet;
	private AdapterTemplate layout;
	private ScriptContext script;
	
	public MixPage(PageSource source){
		this.source = source;
		innerStyle = new StyleTable("inner-style");
		styleSheet = new StyleSheet();
		// The layout template is built on the same StyleTable that getInnerStyle returns.
		layout = new AdapterTemplate(innerStyle, null, 0, 0);
	}
	
    @Override
    public String getUrl() {
        return source.getUrl();
    }

	// Returns the cached page for the source's url, or builds and caches a new one.
	public static Page load(PageSource source) throws MessageException{
        String url = source.getUrl();
		Page page = getPage(url);
		if(page == null){
			MixPage mixpage = new MixPage(source);			
			// This step must come first so the sheet is parsed before the markup is inflated.
			mixpage.parseCss();
			mixpage.parseXml();			
			mixpage.parseScript();
			putPage(mixpage, url);
			page = mixpage;
		} else {
			// A cached page shows the data that it is opened with this time.
			((MixPage) page).source = source;
		}
		return page;
	}
	
	/**
	 * A markup input error from setInput is rewrapped as a MessageException that keeps its
	 * message, and errors from inflate propagate unchanged.
	 */
	private void parseXml() throws MessageException {
		XmlInflater xmlParser = new XmlInflater();
		try {
			xmlParser.setInput(source.getMarkup());
		} catch (XmlPullParserException e) {			
			throw new MessageException(e.getMessage());
		}
		xmlParser.inflate(this);
	}
	
	/**
	 * Parse errors are printed and swallowed, so a broken sheet leaves styleSheet partly filled
	 * while loading continues.
	 */
	private void parseCss() throws MessageException {
        CssLexer lexer = new CssLexer(source.getStyleSheet());
        CssParser cssParser = new CssParser(lexer);
        try {
            cssParser.setListener(this);
            cssParser.parse(styleSheet);            
        } catch (EOFException e) {            
            e.printStackTrace();
        } catch (MessageException e) {            
            e.printStackTrace();
        }
	}

	private void parseScript() throws MessageException {
        String code = source.getScript();
        // A null or empty script leaves script null, so isActive returns false.
        if(code != null && code.length() > 0){
	        script = ScriptContext.create(code, "javascript");
        }
	}

    @Override
    public StyleSheet getStyleSheet() {
        return styleSheet;
    }

    @Override
    public AdapterTemplate getLayout() {
        return layout;
    }

    @Override
    public StyleTable getInnerStyle() {
        return innerStyle;
    }

    @Override
    public ScriptContext getScript() {
        return script;
    }

    @Override
    public JSONObject toJson() {
        return source != null ? source.getJson() : null;
    }

    @Override
    public boolean isActive() {
        return script != null;
    }

    @Override
    public void loadStyle(String link, StyleSheet styleSheet) {        
        // The link is resolved into a url before the sheet is fetched, and this parser has no
        // listener set.
        String url = resolveLink(link);
        CssLexer lexer = new CssLexer(PageSource.getStyleSheet(url));
        CssParser cssParser = new CssParser(lexer);
        try {
            cssParser.parse(styleSheet);           
       } catch (EOFException e) {            
           e.printStackTrace();
       } catch (MessageException e) {            
           e.printStackTrace();
       }
        
    }

    @Override
    public String toString() {
        return layout.toString();
    }
}
