/*
 * Turns one style declaration into a name and value held in a single shared StyleEntry, sending
 * names that start with background or border through BackgroundStyle.
 */
package com.dorrobex.mix.core.style;

import com.dorrobex.mix.core.style2.BackgroundStyle;

import java.util.Map;

import com.dorrobex.mix.core.util.Environment;

public final class StyleParser {
    /**
     * Reused by every parse call, so a returned entry is overwritten by the next call and must be
     * read before parsing again.
     */
    private final static StyleEntry sharedEntry = new StyleEntry();

    public static StyleEntry parse(String name, String value, Object oldValue, Map<String, Object> declarations) {
        // An empty value keeps the old value under the given name, e.g. name color with old value
        // red returns color=red.
        if(Environment.isEmpty(value)) {
            sharedEntry.name = name;
            sharedEntry.value = oldValue;
            return sharedEntry;
        }

        sharedEntry.clear();

        if(name.startsWith("background")) {
            BackgroundStyle bgMaker = BackgroundStyle.parse(
               name, value, oldValue);
            sharedEntry.name = "background";
            sharedEntry.value = bgMaker;

            return sharedEntry;
        }

        // Border names are also parsed by BackgroundStyle and stored under the key background, the
        // same key normalizeKey gives.
        if(name.startsWith("border")) {
            BackgroundStyle bgMaker = BackgroundStyle.parse(
               name, value, oldValue);
            sharedEntry.name = "background";
            sharedEntry.value = bgMaker;

            return sharedEntry;
        }

        sharedEntry.name = name;
        sharedEntry.value = value.trim();
        return sharedEntry;
    }


    /**
     * E.g. background-color and border-width both map to background, and color stays color.
     */
    public static String normalizeKey(String key) {
        if(key.startsWith("background")) return "background";
        if(key.startsWith("border")) return "background";
        return key;
    }
}
