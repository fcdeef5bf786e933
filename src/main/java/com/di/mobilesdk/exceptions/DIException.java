/*
 * Checked base exception that keeps the wrapped exception both as its cause and in a field, which
 * getCauseType and getOriginalExceptionName read.
 */
package com.di.mobilesdk.exceptions;

public class DIException extends Exception {
	private static final long serialVersionUID = 1L;
	protected Throwable exception;
	
	public DIException(Exception exception) {
		super(exception);
		this.exception = exception;
	}
	public final Class<? extends Throwable> getCauseType() {
		return exception.getClass();
	}
	
	public final String getOriginalExceptionName() {
		return exception.getClass().getName();
	}
}
