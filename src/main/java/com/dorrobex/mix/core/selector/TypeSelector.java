/*
 * Matches elements by exact, case-sensitive tag name; subclasses reuse the tag field for class
 * names and ids.
 */
package com.dorrobex.mix.core.selector;

import com.dorrobex.mix.core.template.Element;

public class TypeSelector extends Selector {

	protected String tag;

	public TypeSelector(String tag) {
		this.tag = tag;
	}

    public String getTag(){
        return this.tag;
    }

	@Override
	public boolean matchesElement(Element element) {
		return element.getTag().equals(this.tag);
	}

	@Override
	public String asText() {
		return this.tag;
	}

	/**
	 * The hash is the tag's hash, so selectors with the same tag text hash alike.
	 */
	@Override
	public int hashCode() {
		return tag.hashCode();
	}
}
