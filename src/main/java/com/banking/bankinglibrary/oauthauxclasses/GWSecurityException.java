/*
 * Security failure that either carries a message or wraps another exception as its cause. The
 * wrapping constructor sets no message of its own.
 */
package com.banking.bankinglibrary.oauthauxclasses;

public class GWSecurityException extends Exception {

	private static final long serialVersionUID = 1L;

    static {
        new GWSecurityException("Service Invocation Failed - Invalid Session");
        new GWSecurityException("Found session with invalid signature method - null.");
    }

    public GWSecurityException(Exception exception) {
        this.initCause(exception);
    }

    public GWSecurityException(String message) {
        super(message);
    }
}
