package com.banking.bankinglibrary.activities;

/**
 * Receives the add-channel activity on its one-time dispatch.
 */
public interface MFAAddChannelListener {

    void handleAddChannel(MFAAddChannelActivity activity);
}
