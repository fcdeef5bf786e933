package com.priverio.core

import com.priverio.core.analytic.Transaction

/**
 * Observer that is notified with transactions.
 */
interface TransactionDataObserver {
    /**
     * Called once for each transaction delivered.
     */
    fun notify(transaction: Transaction)

    companion object{
        /**
         * Helper to create an observer via a lambda.
         *
         *     var observer = TransactionDataObserver.fromLambda { tx -> log.i("Tx:$tx") }
         */
        inline fun fromLambda(crossinline lambda: (Transaction) -> Unit): TransactionDataObserver {
            // Each call returns a new observer object, so two wrappers of the same lambda are
            // different instances.
            return object : TransactionDataObserver {
                override fun notify(transaction: Transaction) {
                    lambda.invoke(transaction)
                }
            }
        }
    }
}
