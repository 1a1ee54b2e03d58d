/*
 * Describes one page by its markup url and derives the style and script urls from it by replacing
 * "wxml" with "wxss" or "js". Each getter reads the asset again on every call and turns a null or
 * empty result into an empty string. Page data is held separately and stays null until setJson is
 * called.
 */
package com.dorrobex.mix.core.util;

import org.json.JSONObject;

/**
 * 描述了一个某种规范的页面的所有信息(markup, style, script)
 */
public class PageSource {

    private String url;
    private JSONObject json;

    public PageSource( String url ) {
        // A null url is rejected at once, since every getter derives its paths from it.
        if ( url == null ) throw new NullPointerException( "url == null" );
        this.url = url;
    }

    /**
     * @return the markup
     */
    public String getMarkup() {
        String wxml = readAsset( this.url );
        if ( isBlank( wxml ) ) {
            wxml = "";
        }
        return wxml;
    }

    /** 返回与wxml绑定的样式表 */
    public StringCharStream getStyleSheet() {
        String wxss = getStyles();
        return new StringCharStream( wxss, this.url.replace( "wxml", "wxss" ) );
    }

    /**
     * @param absUrl
     * @return the stylesheet in the url
     */
    public static StringCharStream getStyleSheet( String absUrl ) {
        String wxss = readAsset( absUrl );
        if ( isBlank( wxss ) ) {
            wxss = "";
        }
        return new StringCharStream( wxss, absUrl );
    }

    /** 返回与wxml绑定的样式表文件文本 */
    public String getStyles() {
        String wxss = "";
        // A url not ending in wxml has no bound stylesheet and yields an empty string.
        if ( this.url.endsWith( "wxml" ) ) {
            // replace changes every "wxml" in the url, not only the suffix, so
            // "pages/wxml/home.wxml" becomes "pages/wxss/home.wxss".
            wxss = readAsset( this.url.replace( "wxml", "wxss" ) );
            if ( isBlank( wxss ) ) {
                wxss = "";
            }
        }
        return wxss;
    }

    /**
     * @return the script
     */
    public String getScript() {
        String js = "";
        // Same derivation as getStyles, with "js" as the replacement.
        if ( this.url.endsWith( "wxml" ) ) {
            js = readAsset( this.url.replace( "wxml", "js" ) );
            if ( isBlank( js ) ) {
                js = "";
            }
        }
        return js;
    }


    public void setJson( JSONObject data ) {
        this.json = data;
    }

    /**
     * @return the data
     */
    public JSONObject getJson() {
        return this.json;
    }

    public String getUrl(){
        return this.url;
    }

    private static String readAsset( String url ) {
    	return ResourceUtils.readText(url);
    }
    
    private static boolean isBlank(String str){
        // Text made only of whitespace does not count as blank here.
        return str == null || str.length() == 0;
    }
}
