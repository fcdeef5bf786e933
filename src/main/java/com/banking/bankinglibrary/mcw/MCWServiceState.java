package com.banking.bankinglibrary.mcw;

/**
 * Steps of a cardless ATM withdrawal run by MCWService. Messages carry the ordinal, so the order
 * is part of the protocol between the service and MCWServiceActivity.
 */
public enum MCWServiceState {
    IDLE,
    FETCH_AUTH_TOKEN,
    INITIATE_TRANSACTION,
    RESULT_SUCCESS,
    RESULT_FAILED
}
