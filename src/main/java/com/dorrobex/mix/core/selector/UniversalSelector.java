/*
 * Selector written as '*' that accepts any element without inspecting it.
 */
package com.dorrobex.mix.core.selector;

import com.dorrobex.mix.core.template.Element;

public class UniversalSelector extends Selector {

	@Override
	public boolean matchesElement(Element element) {
    	// universal selector always return true
        return true; 
    }

	@Override
	public String asText() {
        return "*";
    }
}
