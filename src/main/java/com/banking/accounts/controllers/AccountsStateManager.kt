/*
 * Acts as the accounts screen's callback target and turns each callback into a LiveData update.
 * Every setter uses postValue, so callers may run on background threads. If several posts land
 * before the main thread runs, observers see only the last one. setMessageModel forwards just the
 * nested message model, not the whole response.
 */
package com.banking.accounts.controllers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.accounts.models.AccountsMessageModel
import com.banking.core.models.response.ErrorResponse
import app.accounts.FavoritesContract as AccountsInteractor
import app.accounts.FavoritesContract as AccountsRepository
import response.AccountsModelResponse

class AccountsStateManager: AccountsDestinationList, ViewModel() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var accountsRepository: AccountsRepository

    /** Kept across configuration changes; set by the home page controller on first creation. */
    var interactor: AccountsInteractor? = null
    /**
     * Each LiveData is created on first access with an explicit null value, so an observer
     * attached before any post receives null first.
     */
    val _currentLoadingState by lazy {
        MutableLiveData<Boolean>(null)
    }

    val _currentAccountsViewModel by lazy {
        MutableLiveData<AccountsModelResponse>(null)
    }

    val _currentAccountsRegDDTextModel by lazy {
        MutableLiveData<AccountsModelResponse>(null)
    }

    val _currentAccountsWidgetUtilityModel by lazy {
        MutableLiveData<AccountsModelResponse>(null)
    }

    val _currentAccountsMessageModel by lazy {
        MutableLiveData<AccountsMessageModel>(null)
    }

    val _currentErrorResponseModel by lazy {
        MutableLiveData<ErrorResponse>(null)
    }

    override fun setAccountsViewModel(accountsModelResponse: AccountsModelResponse) {
        _currentAccountsViewModel.postValue(accountsModelResponse)
    }

    override fun showLoading() {
        // The loading state is true while loading and false once hideLoading runs; it stays null
        // until either is called.
        _currentLoadingState.postValue(true)
    }

    override fun hideLoading() {
        _currentLoadingState.postValue(false)
    }

    override fun showError(errorResponse: ErrorResponse) {
        _currentErrorResponseModel.postValue(errorResponse)
    }

    override fun setWidgetUtilityModel(accountsModelResponse: AccountsModelResponse) {
        _currentAccountsWidgetUtilityModel.postValue(accountsModelResponse)
    }

    override fun setRegDDTextModel(accountsModelResponse: AccountsModelResponse) {
        _currentAccountsRegDDTextModel.postValue(accountsModelResponse)
    }

    override fun setMessageModel(accountsModelResponse: AccountsModelResponse) {
        _currentAccountsMessageModel.postValue(accountsModelResponse.accountsMessageModel)
    }
}
