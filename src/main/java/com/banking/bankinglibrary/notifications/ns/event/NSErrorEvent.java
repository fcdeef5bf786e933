/*
 * Immutable, serializable record of a failed notification-service step: the event type, optional
 * error info, the kind of response error and an optional cause. Every constructor that takes no
 * response error kind uses NOT_RESPONSE_ERROR, so that field is never left unset by these
 * constructors. The three shorter constructors leave the error info null.
 */
package com.banking.bankinglibrary.notifications.ns.event;

import com.banking.bankinglibrary.notifications.helper.ErrorInfo;
import com.banking.bankinglibrary.notifications.helper.NotificationResponseErrorEnum;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

import java.io.Serializable;

@SuppressWarnings("serial")
public class NSErrorEvent implements Serializable
{
	private final NSEventEnum                 mType;
	private final ErrorInfo                   mErrorInfo;
	private final NotificationResponseErrorEnum mResponseErrorType;
	private final Throwable                   mCause;

	public NSErrorEvent(NSEventEnum type)
	{
		mType = type;
		mErrorInfo = null;
		mResponseErrorType = NotificationResponseErrorEnum.NOT_RESPONSE_ERROR;
		mCause = null;
	}

	public NSErrorEvent(NSEventEnum eventEnum, NotificationResponseErrorEnum responseErrorEnum)
	{
		mType = eventEnum;
		mErrorInfo = null;
		mResponseErrorType = responseErrorEnum;
		mCause = null;
	}

	/**
	 * Keeps the exception as the cause and marks the error as not coming from a service response.
	 */
	public NSErrorEvent(NSEventEnum eventEnum, Exception e)
	{
		mType = eventEnum;
		mErrorInfo = null;
		mResponseErrorType = NotificationResponseErrorEnum.NOT_RESPONSE_ERROR;
		mCause = e;
	}

	public NSErrorEvent(NSEventEnum eventEnum, ErrorInfo errorInfo,
	                    NotificationResponseErrorEnum responseErrorEnum, Throwable cause)
	{
		mType = eventEnum;
		mErrorInfo = errorInfo;
		mResponseErrorType = responseErrorEnum;
		mCause = cause;
	}
	
	public Throwable getCause()
	{
		return mCause;
	}
	
	public ErrorInfo getErrorInfo()
	{
		return mErrorInfo;
	}
	
	public NSEventEnum getEventType()
	{
		return mType;
	}
	
	public NotificationResponseErrorEnum getResponseErrorType()
	{
		return mResponseErrorType;
	}

	/**
	 * Prints all four fields, with null fields shown as "null", which is the form passed to the
	 * log when onError receives the event.
	 */
	@Override
	public final String toString()
	{
		final StringBuilder builder = new StringBuilder();

		builder.append("NSErrorEvent");
		builder.append("{mType=");
		builder.append(mType);
		builder.append(", mErrorInfo=");
		builder.append(mErrorInfo);
		builder.append(", mResponseErrorType=");
		builder.append(mResponseErrorType);
		builder.append(", mCause=");
		builder.append(mCause);
		builder.append("}");

		return builder.toString();
	}
}
