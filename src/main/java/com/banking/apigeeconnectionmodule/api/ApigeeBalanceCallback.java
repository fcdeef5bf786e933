package com.banking.apigeeconnectionmodule.api;

/** Balances listener kept by QuickBalanceManager. */
public interface ApigeeBalanceCallback extends AccountPreferencesActions {
}
