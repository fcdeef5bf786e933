/*
 * Adapts the Quick Balance accounts listener to the list's own method names. The default onSuccess
 * and onError forward unchanged to onBalancesReceived and onBalanceError, so an implementer writes
 * only those two.
 */
package com.banking.bankinglibrary.activities.fragment;

import com.banking.apigeeconnectionmodule.api.AccountPreferencesActions;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection;

import java.util.ArrayList;

import di.com.commonmodule.datacontainers.WearBalance;

/** Quick Balance list's receiver of the accounts request, in the list's own terms. */
public interface BalanceCallback extends AccountPreferencesActions {

    void onBalancesReceived(ArrayList<WearBalance> balances);

    void onBalanceError(ApigeeConnection.ErrorType error);

    @Override
    default void onSuccess(ArrayList<WearBalance> balances) {
        onBalancesReceived(balances);
    }

    @Override
    default void onError(ApigeeConnection.ErrorType errorType) {
        onBalanceError(errorType);
    }
}
