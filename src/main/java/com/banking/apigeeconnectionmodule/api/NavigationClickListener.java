package com.banking.apigeeconnectionmodule.api;

import com.google.android.gms.wearable.DataMap;

/** Receives the accounts for the wear app from the demo connection. */
public interface NavigationClickListener {

    void onAccountDataReceived(DataMap dataMap);

    void onAccountDataError(ApigeeConnection.ErrorType errorType);
}
