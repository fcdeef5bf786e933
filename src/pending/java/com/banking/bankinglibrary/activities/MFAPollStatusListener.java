package com.banking.bankinglibrary.activities;

/**
 * Receives the poll-status activity on its one-time dispatch.
 */
public interface MFAPollStatusListener {

    void handlePollStatus(MFAPollStatusActivity activity);
}
