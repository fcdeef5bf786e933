package com.banking.accounts.controllers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.banking.home.controllers.HomePageStateManager
import com.banking.obsarix.flow.registration.statemanager.CryptoRegistrationStateManager

/**
 * One factory per screen, chosen by modelType; a class that does not match the type throws instead
 * of being built.
 */
class ViewModelFactory (private val modelType: Int) : ViewModelProvider.Factory {

    /**
     * Modeltype :
     * When this factory is used for a AccountsStateManager, modelType must be 0
     * When this factory is used for a HomePageStateManager, modelType must be 1
     * When this factory is used for a CryptoRegistrationStateManager, modelType must be 2
     */

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any value other than 0 or 1 falls to the crypto registration branch, so an unexpected
        // type is not rejected here.
        return when (modelType) {
            0 ->  {
                // isAssignableFrom also accepts a ViewModel supertype of the requested class,
                // which is why the unchecked cast is allowed.
                if (modelClass.isAssignableFrom(AccountsStateManager::class.java)) {
                    AccountsStateManager() as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
            1 ->  {
                if (modelClass.isAssignableFrom(HomePageStateManager::class.java)) {
                    HomePageStateManager() as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
            else ->  {
                if (modelClass.isAssignableFrom(CryptoRegistrationStateManager::class.java)) {
                    CryptoRegistrationStateManager() as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
        }
    }
}
