package com.banking.bankinglibrary.model.datacontainer;

import java.util.ArrayList;

import di.com.commonmodule.datacontainers.WearBalance;

/** Balances last loaded for the Quick Balance home-screen widget; kept in the session. */
public class QuickBalanceWidgetDataContainer extends BaseDataContainer {

    private final ArrayList<WearBalance> balances;

    public QuickBalanceWidgetDataContainer(ArrayList<WearBalance> balances) {
        this.balances = balances;
    }

    public ArrayList<WearBalance> getBalances() {
        return balances;
    }
}
