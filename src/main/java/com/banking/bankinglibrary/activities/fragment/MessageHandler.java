/*
 * Handler that posts a QRCodeScannerTimeoutEvent to the feature store for messages whose what code
 * is 3 and ignores all other messages.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Handler;
import android.os.Message;

import com.banking.bankinglibrary.utils.Utils;

import events.QRCodeScannerTimeoutEvent;

public final class MessageHandler extends Handler
{
    @Override
    public final void handleMessage(final Message m) {
        if (3 == m.what) {
            Utils.getFeatureStore().post(new QRCodeScannerTimeoutEvent());
        }
    }
}
