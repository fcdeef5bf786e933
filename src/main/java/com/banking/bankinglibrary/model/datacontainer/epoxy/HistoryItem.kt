/*
 * Defines the common contract for a transaction-history row, plus logic built on it: check-image
 * availability, signed amount text and ordering. Subclasses supply raw fields through the abstract
 * getters. DataSource exposes a list of these rows together with a sorting order string, and
 * TransactionComparator orders rows by pending state, then by parsed date.
 */
package com.banking.bankinglibrary.model.datacontainer.epoxy

import app.banking.ConfigCache
import com.banking.bankinglibrary.utils.Utils
import java.util.Comparator
import java.util.Date
import kotlin.math.abs

abstract class HistoryItem {
    abstract fun getAccountId(): String?
    abstract fun getAmount(): Double?
    abstract fun getAmountToPrincipal(): String?
    abstract fun getAmountToInterest(): String?
    abstract fun getCheckImageIdentifier(): String?
    abstract fun getCheckNumber(): String?
    abstract fun getDepositSlipIdentifier(): String?
    abstract fun getDescription(): String?
    abstract fun getDisplayDescription(): String?
    abstract fun getParsedTransactionDate(): Date?
    abstract fun getLedgerBalance(): Double?
    abstract fun getMemo(): String?
    abstract fun getTransactionDate(): String?
    abstract fun isCreditTransaction(): Boolean
    abstract fun isPending(): Boolean

    /**
     * Returns true only for a non-pending row that has both a check number and an image identifier
     * and is younger than the configured number of days. Age is the absolute millisecond gap to
     * now divided by 86,400,000, truncated: a check 10 days old with a limit of 90 gives 10 < 90,
     * so the result is true. A null config value leaves the limit at 0, which makes every dated
     * check old. A row with no parsed date counts as not old and returns true.
     */
    fun hasCheckImage(): Boolean {
        var isOldCheck = false
        var hasImage = false
        if (!Utils.isBlank(getCheckNumber())
            && !isPending()
            && !Utils.isBlank(getCheckImageIdentifier())
        ) {

            val txnDate = getParsedTransactionDate()
            if (txnDate != null) {
                val currentDate = Date()
                val diff = abs(currentDate.time - txnDate.time)
                var daysToExpire = 0
                if (ConfigCache.getStringOrDefault(0, "checkImagingDaysToExpire") != null) {
                    daysToExpire =
                        ConfigCache.getStringOrDefault(0, "checkImagingDaysToExpire")!!.toInt()
                }
                val txnAgeInDays = (diff / (24 * 60 * 60 * 1000)).toInt()
                isOldCheck = txnAgeInDays >= daysToExpire
            }

            hasImage = !isOldCheck
        }
        return hasImage
    }

    fun hasDepositSlipImage(): Boolean {
        return !Utils.isBlank(getDepositSlipIdentifier())
    }

    /**
     * A credit of 12.5 gives "12.5", the same amount as a debit gives "-12.5", and a null amount
     * gives an empty string.
     */
    fun getSignedAmount(): String {
        return getAmount()?.toDouble()?.let {
            when(isCreditTransaction()){
                true -> it.toString()
                else -> (it * -1).toString()
            }
        } ?: ""
    }

    interface DataSource {
        fun getAccountId(): String
        fun getTransactions(): List<HistoryItem>
        fun getSortingOrder(): String
    }

    class TransactionComparator(val sortOrder: Int) : Comparator<HistoryItem> {

        /**
         * Pending items sort before non-pending ones and tie with each other. Non-pending items
         * compare by parsed date, ascending when sortOrder is 0 and descending for any other
         * value.
         */
        override fun compare(item1: HistoryItem, item2: HistoryItem): Int {
            if (item2.isPending() && !item1.isPending()) {
                return 1
            } else if (item1.isPending() && !item2.isPending()) {
                return -1
            } else if (item2.isPending() && item1.isPending()) {
                return 0
            } else {
                var date1: Date? = item1.getParsedTransactionDate()
                var date2: Date? = item2.getParsedTransactionDate()

                // Items without a parsed date fall back to a fixed early date
                if (sortOrder == 0) {

                    // In ascending order, the fallback makes undated items sort first.
                    if (date1 == null) {
                        date1 = Date("1540/Nov/25")
                    }

                    if (date2 == null) {
                        date2 = Date("1540/Nov/25")
                    }
                    return date1.compareTo(date2)

                } else {
                    // In descending order, the fallback makes undated items sort last.
                    if (date1 == null) {
                        date1 = Date("1540/Nov/25")
                    }

                    if (date2 == null) {
                        date2 = Date("1540/Nov/25")
                    }

                    return date2.compareTo(date1)
                }
            }
        }
    }
}
