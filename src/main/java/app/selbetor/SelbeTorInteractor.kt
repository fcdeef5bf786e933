package app.selbetor

import android.content.Context

/**
 * Loads the crypto account's transactions for the transactions screen and opens one of them.
 */
interface SelbeTorInteractor {
    fun openTransaction(context: Context?, contextTransaction: String, isFromVoiceCommand: Boolean)

    fun loadTransactions()
}
