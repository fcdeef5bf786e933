/*
 * Lets ViewModelProvider build CryptoBalanceStateManager with its no-argument constructor. Any
 * class it cannot be assigned to throws IllegalArgumentException.
 */
package com.banking.nydig.flow.balance.statemanager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CryptoBalanceStateManagerFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(CryptoBalanceStateManager::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return CryptoBalanceStateManager() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
