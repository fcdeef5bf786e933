/*
 * Creates the state manager picked by the number given at construction: 0 gives
 * CryptoSellStateManager, 1 gives CryptoTradeDashboardStateManager, and any other value gives
 * CryptoTransactionDetailStateManager. Each branch throws IllegalArgumentException when the
 * requested class can't hold the one it makes.
 */
package com.banking.nydig.flow.sell.statemanager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.banking.obsarix.flow.tradedashboard.statemanager.CryptoTradeDashboardStateManager
import com.banking.obsarix.flow.transactiondetail.statemanager.CryptoTransactionDetailStateManager

class StateManagerFactory(private val modelType: Int) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The number, not the requested class, picks the branch: StateManagerFactory(2) asked for
        // CryptoSellStateManager reaches the else branch and throws.
        return when (modelType) {
            0 -> {
                if (modelClass.isAssignableFrom(CryptoSellStateManager::class.java)) {
                    // The unchecked cast holds because isAssignableFrom was checked just before
                    // it.
                    CryptoSellStateManager() as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
            1 -> {
                if (modelClass.isAssignableFrom(CryptoTradeDashboardStateManager::class.java)) {
                    CryptoTradeDashboardStateManager() as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }

            else -> {
                if (modelClass.isAssignableFrom(CryptoTransactionDetailStateManager::class.java)) {
                    CryptoTransactionDetailStateManager() as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
        }

    }

}
