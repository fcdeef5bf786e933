/*
 * Lists the contexts; LANDING maps to a string that differs from its name.
 */
package com.banking.bankinglibrary.meltatec

enum class MeltaTecContext(val contextName: String) {
    LOGIN("LOGIN"),
    LANDING("ACCOUNT_SUMMARY"),
    ZELLE("PAYMENT_P2P"),
}
