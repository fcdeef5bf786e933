/*
 * Failure in the notification flow itself, tagged with an ErrorEnum kind. The no-argument
 * constructor defaults the kind to NO_DESTINATIONS_LOADED.
 */
package com.banking.bankinglibrary.notifications.ns.exception;

@SuppressWarnings("serial")
public class NSProcessException extends Exception
{
	public static enum ErrorEnum
	{
		NO_CUSTOMER_ID(),
		NO_DESTINATIONS_LOADED(),
		NO_DEVICE_TOKEN(),
		NO_DESTINATION_FOUND();
	}

	private final ErrorEnum mType;

	public NSProcessException()
	{
		super();
		this.mType = ErrorEnum.NO_DESTINATIONS_LOADED;
	}

	public NSProcessException(final ErrorEnum type, final String message)
	{
		super(message);
		this.mType = type;
	}
}
