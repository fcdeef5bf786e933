/*
 * Token outcome listener; ApigeeConnection.sendCbsRequest forwards both methods to its
 * ApigeeTokenCallback.
 */
package com.banking.apigeeconnectionmodule.api;

/** Listener of TokenResponseHandler. */
public interface ApigeeTokenListener {

    void onTokenReceived(String accessToken);

    void onTokenError(ApigeeConnection.ErrorType errorType);
}
