package com.dorrobex.mix.mustache;

import com.samskivert.mustache.Mustache;

/**
 * Compiles the {{}} texts of pages with jmustache: no HTML escaping, as the text goes to native
 * views, and a name missing from the data renders as empty text.
 */
public final class TemplateCompiler {

	/**
	 * Every page is compiled with this one configuration.
	 */
	private static final TemplateCompiler INSTANCE = new TemplateCompiler();

	/**
	 * Each jmustache setting returns a new compiler, so the settings are chained into the one kept
	 * here.
	 */
	private final Mustache.Compiler compiler = Mustache.compiler().escapeHTML(false).defaultValue("");

	public static TemplateCompiler getInstance() {
		return INSTANCE;
	}

	public CompiledTemplate compile(String text) {
		return new CompiledTemplate(compiler.compile(text));
	}
}
