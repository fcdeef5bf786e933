package com.banking.apigeeconnectionmodule.api;

/** Listener of the Quick Balance accounts request (ApigeeConnection.sendRequest / sendRequestWithFlag). */
public interface AccountPreferencesActions extends BalancesCallback {
}
