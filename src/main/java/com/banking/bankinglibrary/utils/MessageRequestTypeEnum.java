package com.banking.bankinglibrary.utils;

/**
 * Kind of message request: the promotions list, an opt-out of one promotion, the logout promotion,
 * and the message-center tasks.
 */
public enum MessageRequestTypeEnum {
    MESSAGES,
    MESSAGE_OPTOUT,
    MESSAGE_LOGOUT,
    GET_MESSAGE_LIST_TASK,
    GET_MESSAGE_BY_ID_TASK,
    MARK_MESSAGE_READ_TASK
}
