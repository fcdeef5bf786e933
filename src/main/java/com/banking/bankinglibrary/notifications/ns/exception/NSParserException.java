/*
 * Wraps the exception raised while parsing a reply and keeps the event type of the request whose
 * reply failed to parse.
 */
package com.banking.bankinglibrary.notifications.ns.exception;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

@SuppressWarnings("serial")
public class NSParserException extends Exception
{
	private NSEventEnum mType;

	public NSParserException(final NSEventEnum type, final Exception e)
	{
		super(e);
		this.mType = type;
	}

	public NSEventEnum getType()
	{
		return mType;
	}

}
