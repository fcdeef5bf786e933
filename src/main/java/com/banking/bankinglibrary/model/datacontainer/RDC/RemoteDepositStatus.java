package com.banking.bankinglibrary.model.datacontainer.RDC;

/**
 * Status of a remote (mobile) check deposit as reported in the deposit history. CMA_UNKNOWN is
 * used when the history item carries no status the app knows.
 */
public enum RemoteDepositStatus {
    SUBMITTED,
    APPROVED,
    REJECTED,
    CANCELLED,
    SPLIT,
    CMA_UNKNOWN
}
