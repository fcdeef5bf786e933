/*
 * Wraps one account's transaction history response and serves it as a HistoryItem.DataSource,
 * exposing the account id, the sort order string and the account transactions.
 */
package com.banking.bankinglibrary.model.datacontainer.epoxy

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer

class EpoxyTransactionHistoryResponse(
    val acctId: String,
    val range: Range?,
    val accountTransactionsList: List<EpoxyHistoryItem>,
    var checkTransactionsList: List<EpoxyHistoryItem>,
    val transactionsCount: Int?,
    val sortOrder: String
): BaseDataContainer(), HistoryItem.DataSource {

    data class Range(val endDate: String?, val startDate: String?)

    override fun getAccountId(): String {
        return acctId
    }

    /**
     * Only accountTransactionsList is returned; checkTransactionsList is not part of this list.
     */
    override fun getTransactions(): List<HistoryItem> {
        return accountTransactionsList
    }

    override fun getSortingOrder(): String {
        return sortOrder
    }
}
