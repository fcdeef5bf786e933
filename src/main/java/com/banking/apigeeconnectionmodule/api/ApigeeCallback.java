package com.banking.apigeeconnectionmodule.api;

/** Receives the outcome of a Quick Balance request that returns no data. */
public interface ApigeeCallback {

    void onError(ApigeeConnection.ErrorType errorType);
}
