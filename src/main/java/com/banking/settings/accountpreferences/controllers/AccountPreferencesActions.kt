package com.banking.settings.accountpreferences.controllers

import app.error.AccessibilityLabels
import app.error.AccountList
import app.error.ErrorDetails

/** The screen state the account preferences presenter sets (held by the state manager). */
interface AccountPreferencesActions {
    fun enterEditMode()
    fun exitEditMode()
    fun showLoading()
    fun hideLoading()
    fun showError(error: ErrorDetails?)
    fun setGenericErrorCode(code: Int)
    fun showAccounts(accounts: AccountList?)
    fun setSavingProgress(progress: Int)
    fun setLocalization(localization: AccessibilityLabels?)
    fun setUpdatePreferenceModelId(modelId: String)

    companion object {
        /** Saving progress values: nothing under way, saving, saved, save failed. */
        const val SAVE_IDLE = 0
        const val SAVE_RUNNING = 1
        const val SAVE_DONE = 2
        const val SAVE_FAILED = 3
    }

    /** The account list filter the user picked. */
    fun setFilter(value: Int)
}
