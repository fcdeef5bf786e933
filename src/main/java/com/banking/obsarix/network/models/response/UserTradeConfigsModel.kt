/*
 * Holds four trade flags and a list of checking accounts, each nullable so an absent entry stays
 * null.
 */
package com.banking.obsarix.network.models.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserTradeConfigsModel(
    val isBuyEligible: Boolean?,
    val isSellEligible: Boolean?,
    val hasValidAddress: Boolean?,
    val hasValidCheckingAccount: Boolean?,
    val checkingAccounts: List<CheckingAccountsModel>?
)
