package com.banking.settings.accountpreferences.controllers

import app.error.AccountItem

/**
 * What the account preference rows report to their screen: a visibility toggle, a finished or
 * changed nickname, a new order, and a row to refresh.
 */
interface AccountPreferencesController2 {
    fun onVisibilityToggled(item: AccountItem)
    fun refreshAccountList(item: AccountItem, viewType: Int, scrollTo: Boolean)
    fun onEditingFinished()
    fun onNicknameChanged(item: AccountItem)
    fun updateAccounts(items: ArrayList<AccountItem?>)
}
