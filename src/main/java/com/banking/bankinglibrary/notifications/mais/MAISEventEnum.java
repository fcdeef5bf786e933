package com.banking.bankinglibrary.notifications.mais;

/**
 * Operations of the message alert (MAIS) subscription service, plus the XML parse failure.
 */
public enum MAISEventEnum {
    GET_EVENT_TYPES,
    GET_MESSAGES,
    GET_SUBSCRIPTION,
    GET_SUBSCRIPTIONS,
    SUBSCRIBE,
    UNSUBSCRIBE,
    UPDATE_SUBSCRIPTION,
    XML_PARSER_ERROR
}
