/*
 * Checked exception that signals a failed validation, created with or without a detail message.
 */
package com.dorrobex.mix.core.exception;

/**
 * @exception Mix校验异常
 */
public class ValidationException extends Exception{
	
	private static final long serialVersionUID = 6542620688450710431L;

	public ValidationException() {
		super();
	}

	public ValidationException(String detailMessage) {
		super(detailMessage);
	}
}
