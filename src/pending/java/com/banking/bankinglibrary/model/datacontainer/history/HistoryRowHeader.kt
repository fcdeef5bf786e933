package com.banking.bankinglibrary.model.datacontainer.history

import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem

import java.util.Date

/**
 * A header row in the history list: only header carries data, and every transaction field is fixed
 * to null, empty or false so rows can share one list type.
 */
class HistoryRowHeader : HistoryItem() {
    var header: String? = null
    override val description: String? = null
    override val amount: Double? = null
    override val transactionDate: String = ""
    override val accountId: String = ""
    override val isCreditTransaction: Boolean = false
    override val isPending: Boolean = false
    override val memo: String? = null
    override val ledgerBalance: Double? = null
    override val parsedTransactionDate: Date? = null
    override val amountToPrincipal: String? = null
    override val amountToInterest: String? = null
    override val checkNumber: String? = null
    override val displayDescription: String? = null
    override val checkImageIdentifier: String? = null
    override val depositSlipIdentifier: String? = null
}
