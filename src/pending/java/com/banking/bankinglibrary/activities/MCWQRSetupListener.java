package com.banking.bankinglibrary.activities;

/**
 * Receives the QR setup activity on its one-time dispatch.
 */
public interface MCWQRSetupListener {

    void handleQrSetup(MCWQRSetupActivity activity);
}
