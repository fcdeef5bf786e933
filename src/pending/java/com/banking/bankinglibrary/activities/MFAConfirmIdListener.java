package com.banking.bankinglibrary.activities;

/**
 * Receives the confirm-ID activity on its one-time dispatch.
 */
public interface MFAConfirmIdListener {

    void handleConfirmId(MFAConfirmIdActivity activity);
}
