/*
 * Holds one compiled jmustache template and renders it against a data object.
 */
package com.dorrobex.mix.mustache;

import com.samskivert.mustache.Template;

public final class CompiledTemplate {

	private final Template template;

	CompiledTemplate(Template template) {
		this.template = template;
	}

	public String render(Object data) {
		return template.execute(data);
	}
}
