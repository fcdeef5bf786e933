package com.banking.apigeeconnectionmodule.api;

/** Receives the Quick Balance OAuth token, or the error of its request. */
public interface ApigeeTokenCallback {

    void onSuccess(String token);

    void onError(ApigeeConnection.ErrorType errorType);
}
