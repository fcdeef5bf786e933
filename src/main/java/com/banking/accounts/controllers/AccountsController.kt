package com.banking.accounts.controllers

import com.banking.core.models.response.ErrorResponse
import response.AccountsModelResponse

/**
 * What the accounts presenter drives: loading state, the accounts, the Reg DD text, the message
 * and utility cards, and errors.
 */
interface AccountsController {
    fun start()
    fun complete()
    fun showAccounts(response: AccountsModelResponse)
    fun showRegDDText(response: AccountsModelResponse)
    fun showMessage(response: AccountsModelResponse)
    fun showUtilityCard(response: AccountsModelResponse)
    fun onError(errorResponse: ErrorResponse)
}
