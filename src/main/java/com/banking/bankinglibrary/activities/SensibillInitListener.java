/*
 * Initialisation listener for a receipts SDK, tied to a ReceiptsActivity. On failure it only logs.
 * On success it registers a transaction-data observer built from the activity. Then, if a key was
 * supplied, it starts the SDK with that key and a startup callback bound to the same activity.
 */
package com.banking.bankinglibrary.activities;

import com.priverio.core.SDKInitializeListener;
import com.priverio.core.SensibillSDK;
import com.priverio.core.TransactionDataObserver;

import logging.AppLogger;

public final class SensibillInitListener implements SDKInitializeListener {
    public final ReceiptsActivity activity;
    public final String sdkKey;

    public SensibillInitListener(ReceiptsActivity receiptsActivity, String sdkKey) {
        activity = receiptsActivity;
        this.sdkKey = sdkKey;
    }

    @Override
    public final void onInitializationFailed() {
        AppLogger.log("Failed to start Sensibill SDK");
    }

    @Override
    public final void onInitialized() {
        AppLogger.log("Sensibill SDK initialised");
        ReceiptsActivity receiptsActivity = activity;
        receiptsActivity.getClass();
        SensibillSDK sensibillSDK = SensibillSDK.INSTANCE;
        sensibillSDK.addTransactionDataObserver(TransactionDataObserver.Companion.fromLambda(new ReceiptsActivitySetUpTransactionObserverClosure(receiptsActivity)));
        // A null key leaves the observer registered but the SDK not started.
        if (sdkKey != null) {
            AppLogger.log("Starting SDK...");
            sensibillSDK.start(sdkKey, new ReceiptsSdkStartup(receiptsActivity));
        }
    }
}
