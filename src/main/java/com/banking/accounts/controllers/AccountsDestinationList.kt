/*
 * Turns each AccountsController call into one of its own setter-style methods through default
 * bodies, so an implementer supplies only the seven abstract members. start maps to showLoading,
 * complete to hideLoading, onError to showError, and each show call to its matching set model
 * method.
 */
package com.banking.accounts.controllers

import com.banking.core.models.response.ErrorResponse
import response.AccountsModelResponse

/**
 * Receiver of the accounts presenter's results (the accounts state manager). The presenter calls
 * it through the [AccountsController] names, which map onto these.
 */
interface AccountsDestinationList : AccountsController {
    fun setAccountsViewModel(accountsModelResponse: AccountsModelResponse)
    fun showLoading()
    fun hideLoading()
    fun showError(errorResponse: ErrorResponse)
    fun setWidgetUtilityModel(accountsModelResponse: AccountsModelResponse)
    fun setRegDDTextModel(accountsModelResponse: AccountsModelResponse)
    fun setMessageModel(accountsModelResponse: AccountsModelResponse)

    /**
     * An implementer that overrides one of these defaults stops the call from reaching the
     * matching setter.
     */
    override fun start() = showLoading()
    override fun complete() = hideLoading()
    override fun showAccounts(response: AccountsModelResponse) = setAccountsViewModel(response)
    override fun showRegDDText(response: AccountsModelResponse) = setRegDDTextModel(response)
    override fun showMessage(response: AccountsModelResponse) = setMessageModel(response)
    override fun showUtilityCard(response: AccountsModelResponse) = setWidgetUtilityModel(response)
    override fun onError(errorResponse: ErrorResponse) = showError(errorResponse)
}
