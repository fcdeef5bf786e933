package com.banking.settings.accountpreferences.controllers

import app.error.AccountItem

/**
 * What the account preferences screen receives from its views and from the accounts it shows:
 * view messages, accounts added, removed or loaded, and error codes.
 */
interface AccountPreferencesContract {
    fun onMessage(action: String)
    fun onAccountAdded(account: AccountItem)
    fun onAccountRemoved(account: AccountItem)
    fun onErrorCode(errorCode: Int)
    fun onAccountsLoaded(accounts: ArrayList<*>)
}
