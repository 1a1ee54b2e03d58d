/*
 * Checked exception whose only constructor requires a message string.
 */
package com.dorrobex.mix.core.exception;

public class MessageException extends Exception{
	
	private static final long serialVersionUID = -6279938472352891600L;

	public MessageException(String msg) {
		super(msg);
	}
}
