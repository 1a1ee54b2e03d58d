/*
 * Checked exception for core errors, created with or without a message.
 */
package com.dorrobex.mix.core.exception;

public class CoreException  extends Exception{
	private static final long serialVersionUID = -1767879024738280541L;

	public CoreException() {
		super();
	}

	public CoreException(String msg) {
		super(msg);
	}
	
}
