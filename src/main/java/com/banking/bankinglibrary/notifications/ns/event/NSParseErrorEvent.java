package com.banking.bankinglibrary.notifications.ns.event;

import com.banking.bankinglibrary.notifications.helper.NotificationResponseErrorEnum;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.banking.bankinglibrary.notifications.ns.exception.NSParserException;

/**
 * Event that is generated when parsing NS service response has failed.
 */
@SuppressWarnings("serial")
public class NSParseErrorEvent extends NSErrorEvent
{
    /**
     * Always records PARSE_ERROR with no error info and keeps the parser exception as the cause,
     * so getCause returns it.
     */
    public NSParseErrorEvent(NSEventEnum nsee, NSParserException e) {
        super(nsee, null,
                NotificationResponseErrorEnum.PARSE_ERROR, e);
    }

}
