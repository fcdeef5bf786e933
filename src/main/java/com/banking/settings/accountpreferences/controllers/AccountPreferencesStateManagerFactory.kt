/*
 * Builds AccountPreferencesStateManager with no arguments. isAssignableFrom also accepts
 * supertypes such as ViewModel; any other requested class throws IllegalArgumentException.
 */
package com.banking.settings.accountpreferences.controllers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class AccountPreferencesStateManagerFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(AccountPreferencesStateManager::class.java)){
            throw IllegalArgumentException("Unknown ViewModel class")
        }

        return AccountPreferencesStateManager() as T
    }
}
