package com.banking.apigeeconnectionmodule.api;

import java.util.ArrayList;

import di.com.commonmodule.datacontainers.WearBalance;

/** Receives the account balances of a Quick Balance accounts request. */
public interface BalancesCallback extends ApigeeCallback {

    void onSuccess(ArrayList<WearBalance> balances);
}
