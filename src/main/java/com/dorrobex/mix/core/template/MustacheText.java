package com.dorrobex.mix.core.template;

import com.dorrobex.mix.mustache.CompiledTemplate;
import com.dorrobex.mix.mustache.TemplateCompiler;

/**
 * Wraps a mustache template string and compiles it once, at construction. If the text is null or
 * compilation throws, compiled stays null and render returns null.
 */
public class MustacheText {

	private String text;

	private CompiledTemplate compiled;

	public MustacheText(String text) {
		this.text = text;
		compile();
	}

	public static MustacheText create(String text) {
		return new MustacheText(text);
	}

	public String render(Object obj) {
		return null != compiled ? compiled.render(obj) : null;
	}

	public boolean containsText(String text) {
		return null != this.text && this.text.contains(text);
	}

	void compile() {
		if (null == text)
			return;

		try {
			compiled = TemplateCompiler.getInstance().compile(text);
		} catch (Exception e) {
			// Failures are only printed, so construction never fails because of bad template text.
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return text;
	}
}
