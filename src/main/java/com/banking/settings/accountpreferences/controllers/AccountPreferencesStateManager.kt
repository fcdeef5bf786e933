/*
 * Holds the account preferences screen state in LiveData fields that the screen's observers read,
 * while the AccountPreferencesActions methods write to them. Every write uses postValue, so it may
 * come from any thread. The update reaches observers later on the main thread, and several posts
 * made before delivery collapse to the last value. showError and showAccounts keep the error and
 * the account list exclusive by clearing the other one.
 */
package com.banking.settings.accountpreferences.controllers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.error.AccessibilityLabels
import app.error.AccountList
import app.error.ErrorDetails
import accountpreferences.AccountPreferencesService

internal class AccountPreferencesStateManager
    : ViewModel(), AccountPreferencesActions {

    // Null until the screen creates the service on its first start; kept across recreations.
    internal var preferencesService: AccountPreferencesService? = null

    // Each holder is created lazily on first access, with a starting value that observers receive
    // when they register: false, 0 or null.
    internal val _currentLoadingState: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    internal val _currentSavingState: MutableLiveData<Int> by lazy { MutableLiveData(0) }
    internal val _currentEditState: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    internal val _currentAccountsViewModel: MutableLiveData<AccountList?> by lazy { MutableLiveData(null) }
    internal val _currentErrorViewModel: MutableLiveData<ErrorDetails?> by lazy { MutableLiveData(null) }
    internal val _currentGenericErrorCode: MutableLiveData<Int> by lazy { MutableLiveData(0) }
    internal val _currentLocalizationViewModel: MutableLiveData<AccessibilityLabels?> by lazy { MutableLiveData(null) }
    internal val _currentUpdatePreferenceModelID : MutableLiveData<String?> by lazy { MutableLiveData(null) }
    internal val _currentFilterState: MutableLiveData<Int> by lazy { MutableLiveData(0) }

    // Operations
    override fun enterEditMode() =
        this._currentEditState.postValue(true)

    override fun exitEditMode() =
        this._currentEditState.postValue(false)

    override fun showLoading() =
        this._currentLoadingState.postValue(true)

    override fun hideLoading() =
        this._currentLoadingState.postValue(false)

    // Posting a null list makes AccountsObserver hide the list and the title button.
    override fun showError(error: ErrorDetails?) {
        this._currentErrorViewModel.postValue(error)
        this._currentAccountsViewModel.postValue(null)
    }
    override fun setGenericErrorCode(code: Int) {
        this._currentGenericErrorCode.postValue(code)
    }

    // Clearing the error first means at most one of error and accounts stays non-null once both
    // posts arrive.
    override fun showAccounts(accounts: AccountList?) {
        this._currentErrorViewModel.postValue(null)
        this._currentAccountsViewModel.postValue(accounts)
    }

    override fun setSavingProgress(progress: Int) =
        this._currentSavingState.postValue(progress)

    override fun setLocalization(localization: AccessibilityLabels?) {
        this._currentLocalizationViewModel.postValue(localization)
    }

    // The id is non-null here, so the holder is null only until the first call.
    override fun setUpdatePreferenceModelId(modelId: String) {
        _currentUpdatePreferenceModelID.postValue(modelId)
    }

    override fun setFilter(value: Int) {
        _currentFilterState.postValue(value)
    }
}
