package com.dorrobex.mix.core.style2;

import com.dorrobex.mix.core.selector.Selector;
import com.dorrobex.mix.core.template.Element;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A page's style sheet: its rules in source order, each a selector whose declarations are kept
 * in a {@link StyleTable}.
 */
public class StyleSheet {
    private final StyleTable table = new StyleTable("style-sheet");
    private final List<Selector> rules = new ArrayList<>();

    /**
     * Adds a rule after the ones already added. The selector is the rightmost one of its chain,
     * the one that must match the element itself.
     */
    public void add(Selector selector, Map<String, Object> declarations) {
        // A selector gets its slot in the table before any of its declarations are stored.
        table.allocate(selector);
        for (Map.Entry<String, Object> entry : declarations.entrySet()) {
            table.put(selector, entry.getKey(), entry.getValue());
        }
        // The selector is listed only after its declarations are stored, so dispatch finds them
        // all. Adding a selector twice lists it twice.
        rules.add(selector);
    }

    /**
     * The declarations of all rules matching the element, in source order, so that applying them
     * in order lets a later rule override an earlier one.
     */
    public List<StyleApplier.StyleEntry> dispatch(Element element) {
        // Rules are walked in the order added, not by specificity. The list is empty when no rule
        // matches.
        List<StyleApplier.StyleEntry> result = new ArrayList<>();
        for (Selector selector : rules) {
            if (selector.matches(element)) {
                for (Iterator<StyleApplier.StyleEntry> it = table.entries(selector); it.hasNext(); ) {
                    result.add(it.next());
                }
            }
        }
        return result;
    }
}
