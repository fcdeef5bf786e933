/*
 * Builds the ViewModel picked by modelType: 0 gives CryptoBuyStateManager, 1 gives
 * TradeStateManager, and any other value gives CryptoTradeConfirmStateManager. Each branch first
 * checks that the requested class is assignable from that type and throws IllegalArgumentException
 * otherwise. For example, StateManagerFactory(0) asked for TradeStateManager throws, even though
 * type 1 would build it.
 */
package com.banking.obsarix.flow.buy.statemanager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.banking.nydig.flow.tradeconfirm.statemanager.CryptoTradeConfirmStateManager
import tradestate.TradeStateManager

class StateManagerFactory(val modelType: Int) : ViewModelProvider.Factory {
    /**
     * Each branch checks isAssignableFrom before its unchecked cast to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when (modelType) {
            0 -> {
                if (modelClass.isAssignableFrom(CryptoBuyStateManager::class.java)) {
                    CryptoBuyStateManager() as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
            1 -> {
                if (modelClass.isAssignableFrom(TradeStateManager::class.java)) {
                    TradeStateManager() as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
            else -> {
                if (modelClass.isAssignableFrom(CryptoTradeConfirmStateManager::class.java)) {
                    CryptoTradeConfirmStateManager() as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
        }
    }
}
