/*
 * Wraps a NoSuchAlgorithmException as a DIException; its simple name also exists as
 * java.lang.SecurityException.
 */
package com.di.mobilesdk.exceptions;

import java.security.NoSuchAlgorithmException;

public class SecurityException extends DIException {	
	private static final long serialVersionUID = 1L;
	public SecurityException(NoSuchAlgorithmException e) {
		super(e);
	}
}
