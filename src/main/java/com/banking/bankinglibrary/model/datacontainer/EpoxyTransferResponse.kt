/*
 * Holds the balances, fee and status returned for one transfer as an immutable data class. Its
 * private constructor forces creation through the nested Builder. The Builder takes both account
 * ids up front, collects the optional fields through chained setters, and build passes them to a
 * new instance. Because it is a data class, equality and toString cover all ten constructor
 * values.
 */
package com.banking.bankinglibrary.model.datacontainer

/**
 * Data Holder class for the data returned by a transfer request.
 * It uses a [Builder] pattern to create the object.
 */
data class EpoxyTransferResponse private constructor(
    val fromAccountAvailableBalance: String?,
    val fromAccountBalance: String?,
    val fromAccountId: String,
    val regE: String?,
    val toAccountAvailableBalance: String?,
    val toAccountBalance: Double?,
    val toAccountId: String,
    val toAcctPayOffAmount: String?,
    val transferFee: Double?,
    val transferStatus: String?
) : BaseDataContainer() {

    /**
     * Both account ids are required and non-null; every other field is optional.
     */
    class Builder(private val fromAccountId: String,
                  private val toAccountId: String) {
        private var fromAccountAvailableBalance: String? = null
        private var fromAccountBalance: String? = null
        private var regE: String? = null
        private var toAccountAvailableBalance: String? = null
        private var toAcctPayOffAmount: String? = null
        private var transferStatus: String? = null
        /**
         * Unlike the other optional fields, the two Double fields start at -1.0 instead of null.
         * Builder("a", "b").build() yields -1.0 for toAccountBalance and transferFee, while
         * passing null explicitly stores null.
         */
        private var toAccountBalance: Double? = -1.0
        private var transferFee: Double? = -1.0

        /**
         * Each setter stores its value and returns the same Builder so calls chain; calling a
         * setter again for the same field overwrites the earlier value.
         */
        fun fromAccountAvailableBalance(fromAccountAvailableBalance: String?): Builder {
            this.fromAccountAvailableBalance = fromAccountAvailableBalance
            return this
        }

        fun fromAccountBalance(fromAccountBalance: String?): Builder {
            this.fromAccountBalance = fromAccountBalance
            return this
        }

        fun regE(regE: String?): Builder {
            this.regE = regE
            return this
        }

        fun toAccountAvailableBalance(toAccountAvailableBalance: String?): Builder {
            this.toAccountAvailableBalance = toAccountAvailableBalance
            return this
        }

        fun toAccountBalance(toAccountBalance: Double?): Builder {
            this.toAccountBalance = toAccountBalance
            return this
        }

        fun toAcctPayOffAmount(toAcctPayOffAmount: String?): Builder {
            this.toAcctPayOffAmount = toAcctPayOffAmount
            return this
        }

        fun transferFee(transferFee: Double?): Builder {
            this.transferFee = transferFee
            return this
        }

        fun transferStatus(transferStatus: String?): Builder {
            this.transferStatus = transferStatus
            return this
        }

        /**
         * Can be called more than once; each call creates a new response from the builder's
         * current values.
         */
        fun build(): EpoxyTransferResponse {
            return EpoxyTransferResponse(
                fromAccountAvailableBalance,
                fromAccountBalance,
                fromAccountId,
                regE,
                toAccountAvailableBalance,
                toAccountBalance,
                toAccountId,
                toAcctPayOffAmount,
                transferFee,
                transferStatus
            )
        }
    }
}
