package com.banking.apigeeconnectionmodule.api;

import com.google.android.gms.wearable.DataMap;

/** Receives the transactions of an account for the wear app, as a DataMap. */
public interface ApigeeMapListener {

    void onMapReceived(DataMap dataMap);

    void onMapError(ApigeeConnection.ErrorType errorType);
}
