package com.banking.bankinglibrary.utils;

/**
 * Placement of a promotion message; the name is the location string the server sends.
 */
public enum MessageLocation {
    MOBILE_ACCOUNT_TOP_1,
    MOBILE_ACCOUNT_TOP_2,
    MOBILE_ACCOUNT_TOP_3,
    MOBILE_ACCOUNT_CARD,
    MOBILE_LOGOUT
}
