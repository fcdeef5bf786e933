package com.banking.apigeeconnectionmodule.api;

import com.google.android.gms.wearable.DataMap;

/** Receives the accounts for the wear app parsed by AccountsXmlListener. */
public interface AccountsCallback {

    void onSuccess(DataMap accounts);

    void onError(ApigeeConnection.ErrorType errorType);
}
