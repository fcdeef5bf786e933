/*
 * A history list row that carries only a header text. Every transaction accessor inherited from
 * HistoryItem returns null, an empty string or false, so code that reads rows generically gets no
 * amount, date or identifier from it.
 */
package com.banking.bankinglibrary.model.datacontainer.history

import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem

import java.util.Date

class HistoryRowHeader : HistoryItem() {
    /**
     * Nullable, and null until a caller assigns it.
     */
    var header: String? = null
    override fun getDescription(): String? = null
    override fun getAmount(): Double? = null
    override fun getTransactionDate(): String = ""
    override fun getAccountId(): String = ""
    override fun isCreditTransaction(): Boolean = false
    override fun isPending(): Boolean = false
    override fun getMemo(): String? = null
    override fun getLedgerBalance(): Double? = null
    override fun getParsedTransactionDate(): Date? = null
    override fun getAmountToPrincipal(): String? = null
    override fun getAmountToInterest(): String? = null
    override fun getCheckNumber(): String? = null
    override fun getDisplayDescription(): String? = null
    override fun getCheckImageIdentifier(): String? = null
    override fun getDepositSlipIdentifier(): String? = null
}
