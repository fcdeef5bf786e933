package com.banking.apigeeconnectionmodule.api;

/** Receives the error of a Quick Balance transactions request. */
public interface ApigeeResponseListener {

    void onTransactionsError(ApigeeConnection.ErrorType errorType);
}
