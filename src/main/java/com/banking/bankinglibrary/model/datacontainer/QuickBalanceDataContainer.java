/*
 * Plain holder for one Quick Balance row, neither a parsed response nor a BaseDataContainer. It
 * holds the balance, its transactions and three independent flags for the row's transactions part.
 */
package com.banking.bankinglibrary.model.datacontainer;

import java.util.ArrayList;

import di.com.commonmodule.datacontainers.Transaction;
import di.com.commonmodule.datacontainers.WearBalance;

/**
 * One row of the Quick Balance list: the account balance, its transactions once loaded, and the
 * display state of the row's transactions part.
 */
public class QuickBalanceDataContainer {

    private WearBalance mQuickBalanceData;
    /**
     * Null until the setter is called, so a null list and an empty list are distinct states.
     */
    private ArrayList<Transaction> mTransactionList;
    /**
     * All three flags start false, so a new row starts with transactions hidden, the link not
     * hidden and no error.
     */
    private boolean showTransactions;
    private boolean hideTransactionsLink;
    private boolean showTransactionError;

    public WearBalance getmQuickBalanceData() {
        return mQuickBalanceData;
    }

    public void setmQuickBalanceData(WearBalance quickBalanceData) {
        mQuickBalanceData = quickBalanceData;
    }

    public ArrayList<Transaction> getmTransactionList() {
        return mTransactionList;
    }

    /**
     * Stores the caller's list by reference, without copying it.
     */
    public void setmTransactionList(ArrayList<Transaction> transactionList) {
        mTransactionList = transactionList;
    }

    public boolean isShowTransactions() {
        return showTransactions;
    }

    public void setShowTransactions(boolean showTransactions) {
        this.showTransactions = showTransactions;
    }

    public boolean isHideTransactionsLink() {
        return hideTransactionsLink;
    }

    public void setHideTransactionsLink(boolean hideTransactionsLink) {
        this.hideTransactionsLink = hideTransactionsLink;
    }

    public boolean isShowTransactionError() {
        return showTransactionError;
    }

    public void setShowTransactionError(boolean showTransactionError) {
        this.showTransactionError = showTransactionError;
    }
}
