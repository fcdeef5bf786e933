/*
 * Wraps a PackageManager.NameNotFoundException so callers can catch it through the DIException
 * base type.
 */
package com.di.mobilesdk.exceptions;

import android.content.pm.PackageManager;

public class AppPropertyException extends DIException {
	private static final long serialVersionUID = 1L;

	public AppPropertyException(PackageManager.NameNotFoundException e) {
		super(e);
	}
}
