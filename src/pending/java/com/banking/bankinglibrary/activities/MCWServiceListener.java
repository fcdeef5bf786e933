package com.banking.bankinglibrary.activities;

/**
 * Receives the service activity on its one-time dispatch.
 */
public interface MCWServiceListener {

    void handleService(MCWServiceActivity activity);
}
