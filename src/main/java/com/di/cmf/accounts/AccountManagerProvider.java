/*
 * Part of the maker's account model (com.di.cmf.accounts), written from its callers: turns an
 * account (AccountDto) into labelled display attributes.
 */
package com.di.cmf.accounts;

public final class AccountManagerProvider {
    private static final AccountManager INSTANCE = new AccountManager();

    private AccountManagerProvider() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }
}
