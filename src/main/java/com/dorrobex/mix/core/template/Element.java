package com.dorrobex.mix.core.template;

/**
 * Read-only view of a node's tag, classes, id and parent.
 */
public interface Element {
	public String getTag();

	public String[] getClasses();

	public boolean hasClasses();

	public Element getParent();

	public String getId();
}
