/*
 * Part of the maker's account model (com.di.cmf.accounts), written from its callers: turns an
 * account (AccountDto) into labelled display attributes.
 */
package com.di.cmf.accounts;

/** Account kinds, named as the server sends them. */
public enum AccountType {
    CHECKING,
    SAVINGS,
    MONEY_MARKET,
    CREDIT_CARD_LOAN,
    HOME_EQUITY_LOAN,
    INSTALLMENT_LOAN,
    LINE_OF_CREDIT_LOAN,
    MORTGAGE_LOAN,
    TCL_CREDIT_LINE,
    TCL_NOTE;

    /** Loan-like accounts, whose balance is an amount owed. */
    public boolean isLoan() {
        return this != CHECKING && this != SAVINGS && this != MONEY_MARKET;
    }
}
