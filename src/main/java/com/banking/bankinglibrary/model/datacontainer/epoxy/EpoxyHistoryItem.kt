/*
 * Holds one transaction-history row built from constructor values and exposes it through the
 * HistoryItem getters. Most getters return the stored value directly. The principal and interest
 * amounts are turned into strings, and the memo is always null. The transaction date string is
 * parsed into a Date once, on first request, using a formatter shared by all instances. Equality
 * and hashing use the same ten fields.
 */
package com.banking.bankinglibrary.model.datacontainer.epoxy

import logging.AppLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EpoxyHistoryItem(
    private val _acctId: String = "",
    private val _amount: Double?,
    val amountToPrincipal: Double?,
    val amountToInterest: Double?,
    private val _checkImageIdentifier: String? = "",
    private val _checkNumber: String? = "",
    private val _creditTransaction: Boolean = false,
    private val _depositSlipIdentifier: String? = "",
    private val _description: String? = "",
    private val _displayDescription: String? = "",
    private val _pending: Boolean = false,
    private val _transactionDate: String = "",
    private val _ledgerBalance: Double? = 0.0
) : HistoryItem() {

    override fun getAccountId(): String {
        return _acctId
    }

    override fun getAmount(): Double? {
        return _amount
    }

    /**
     * Converts the Double to its string form, e.g. 125.5 becomes "125.5"; a null amount stays
     * null.
     */
    override fun getAmountToPrincipal(): String? {
        return amountToPrincipal?.toString()
    }

    override fun getAmountToInterest(): String? {
        return amountToInterest?.toString()
    }

    override fun getCheckImageIdentifier(): String? {
        return _checkImageIdentifier
    }

    override fun getCheckNumber(): String? {
        return _checkNumber
    }

    override fun getDepositSlipIdentifier(): String? {
        return _depositSlipIdentifier
    }

    override fun getDescription(): String? {
        return _description
    }

    override fun getDisplayDescription(): String? {
        return _displayDescription
    }

    override fun getLedgerBalance(): Double? {
        return _ledgerBalance
    }

    override fun getMemo(): String? {
        return null
    }

    /**
     * Returns the lazily parsed date, which is null when the stored date string failed to parse.
     */
    override fun getParsedTransactionDate(): Date? {
        return parsedDate
    }

    override fun getTransactionDate(): String? {
        return _transactionDate
    }

    override fun isCreditTransaction(): Boolean {

        return _creditTransaction
    }

    override fun isPending(): Boolean {
        return _pending
    }

    /**
     * Compares ten fields and ignores the check image identifier, deposit slip identifier and
     * ledger balance, so rows that differ only in those count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EpoxyHistoryItem

        if (_acctId != other._acctId) return false
        if (_amount != other._amount) return false
        if (amountToPrincipal != other.amountToPrincipal) return false
        if (amountToInterest != other.amountToInterest) return false
        if (_creditTransaction != other._creditTransaction) return false
        if (_description != other._description) return false
        if (_displayDescription != other._displayDescription) return false
        if (_pending != other._pending) return false
        if (_checkNumber != other._checkNumber) return false
        if (_transactionDate != other._transactionDate) return false

        return true
    }

    /**
     * Hashes exactly the fields that equals compares, so equal items get equal hash codes; null
     * fields contribute 0.
     */
    override fun hashCode(): Int {
        var result = _acctId.hashCode()
        result = 31 * result + (_amount?.hashCode() ?: 0)
        result = 31 * result + _creditTransaction.hashCode()
        result = 31 * result + (_description?.hashCode() ?: 0)
        result = 31 * result + (_displayDescription?.hashCode() ?: 0)
        result = 31 * result + (_pending.hashCode())
        result = 31 * result + (_checkNumber?.hashCode() ?: 0)
        result = 31 * result + _transactionDate.hashCode()
        result = 31 * result + (amountToPrincipal?.hashCode() ?: 0)
        result = 31 * result + (amountToInterest?.hashCode() ?: 0)


        return result
    }


    /**
     * Evaluated once on first access and then cached, including a null result. An empty date
     * string, or one not in MM/dd/yyyy form, makes parse throw; the exception is logged and turned
     * into null rather than passed to the caller.
     */
    private val parsedDate: Date? by lazy {
        try {
            synchronized(dateFormat) { dateFormat.parse(_transactionDate) }
        } catch (ex: Exception) {
            AppLogger.logError(ex, "Exception parsing transaction date <<%s>>", _transactionDate)
            null
        }
    }

    /**
     * Shared SimpleDateFormat instance; SimpleDateFormat holds mutable parse state, so parsing
     * here is synchronized on the instance.
     */
    companion object {
        /**
         * Shared by every instance, which is why parsedDate locks on it. The pattern expects
         * month, day, then a four-digit year, separated by slashes.
         */
        val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
    }

}
