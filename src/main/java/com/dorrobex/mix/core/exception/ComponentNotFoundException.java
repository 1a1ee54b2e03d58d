/*
 * Checked exception, a subtype of ClassNotFoundException, created with or without a message.
 */
package com.dorrobex.mix.core.exception;

public class ComponentNotFoundException extends ClassNotFoundException{
	private static final long serialVersionUID = 1230968830489470004L;
	
	public ComponentNotFoundException() {
		super();
	}
	
	public ComponentNotFoundException(String msg) {
		super(msg);
	}
}
