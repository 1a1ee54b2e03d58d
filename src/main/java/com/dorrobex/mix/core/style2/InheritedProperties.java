/*
 * Keeps one process-wide set of property names treated as inherited, seeded with ten text and
 * visibility names when the class loads. register adds more and ignores duplicates, and lookups
 * are exact, case-sensitive string matches.
 */
package com.dorrobex.mix.core.style2;

import java.util.HashSet;
import java.util.Set;

public final class InheritedProperties {
    private static final Set<String> inheritedStyles = new HashSet<>();

    static {
        register("font-size");
        register("color");
        register("line-height");
        register("font-style");
        register("font-weight");
        register("text-align");
        register("word-spacing");
        register("text-transform");
        register("visibility");
        register("direction");
    }

    public static void register(String styleName) {
        inheritedStyles.add(styleName);
    }


    public static boolean isInherited(String styleName) {
        return inheritedStyles.contains(styleName);
    }

}
