/*
 * Checked exception that either wraps another throwable as its cause or carries only a message.
 */
package com.dorrobex.mix.core.exception;

public class WrappedException extends Exception{
	private static final long serialVersionUID = 4377922922710748438L;

	public WrappedException() {
		super();
	}

	public WrappedException(String msg) {
		super(msg);
	}
	
	public WrappedException(Throwable throwable){
		super(throwable);
	}
	
}
