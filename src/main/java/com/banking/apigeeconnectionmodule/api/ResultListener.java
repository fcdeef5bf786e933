package com.banking.apigeeconnectionmodule.api;

import com.google.android.gms.wearable.DataMap;

/** Receives the transactions of an account for the wear app from the demo connection. */
public interface ResultListener {

    void onTransactionDataReceived(DataMap dataMap);

    void onTransactionDataError(ApigeeConnection.ErrorType errorType);
}
