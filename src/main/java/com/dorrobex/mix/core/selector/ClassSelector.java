/*
 * Matches elements that carry a given class name, which is kept in the inherited tag field and
 * printed with a leading dot.
 */
package com.dorrobex.mix.core.selector;

import com.dorrobex.mix.core.template.Element;

public class ClassSelector extends TypeSelector {

	public ClassSelector(String className) {
		super(className);
	}

	@Override
	public String asText() {
		return "." + this.tag;
	}

	@Override
	public boolean matchesElement(Element element) {
		if (element.hasClasses()) {
			for (String className : element.getClasses()) {
				// The comparison is exact and case-sensitive, and one matching class among many is
				// enough.
				if (className.equals(this.tag)) {
					return true;
				}
			}
		}
		return false;
	}
}
