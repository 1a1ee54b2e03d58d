/*
 * Thin helpers that resolve resource urls, read them as text or streams and decode bitmaps. Each
 * delegates to the ResourceUtils in com.dorrobex.mix.util and passes the context from
 * AppContextHolder.
 */
package com.dorrobex.mix.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dorrobex.mix.core.AppContextHolder;

import java.io.IOException;
import java.io.InputStream;

public class ResourceUtils {

    public static final Bitmap decodeBitmap(String url) {
        // A null or empty url, a null stream or any exception while opening or decoding all yield
        // null; exceptions are printed, not thrown.
        if (TextUtils.isEmpty(url))
            return null;
        try {
            InputStream in;
            in = openStream(url);
            if (in != null) {
                Bitmap bm = BitmapFactory.decodeStream(in);
                in.close();
                return bm;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static InputStream openStream(String url)
            throws IOException {
        return com.dorrobex.mix.util.ResourceUtils.openResource(AppContextHolder.getContext(), url);
    }

    public static String readText(String url){
        return com.dorrobex.mix.util.ResourceUtils.readAsset(AppContextHolder.getContext(), url);
    }

    public static String resolveUrl(String baseUrl, String url){
        if (!baseUrl.startsWith("file://")){
            baseUrl = "file://" + baseUrl;
        }
        return com.dorrobex.mix.util.ResourceUtils.resolveUrl(baseUrl, url);
    }
    public static String stringify(Object o){
        return com.dorrobex.mix.util.ResourceUtils.hexHashCode(o);
    }
}
