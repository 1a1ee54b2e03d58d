/*
 * Matches an element whose id equals the stored name, which is printed with a leading '#'.
 */
package com.dorrobex.mix.core.selector;

import com.dorrobex.mix.core.template.Element;

public class IdSelector extends TypeSelector {

    public IdSelector(String tag) {
        super(tag);
    }

    @Override
    public String asText() {
        return "#"+this.tag;
    }

    @Override
    public boolean matchesElement(Element element) {
        String id = element.getId();
        // An element without an id never matches.
        if (id != null) {
            return id.equals(this.tag);
        } else {
            return false;
        }
    }
}
