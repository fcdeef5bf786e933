/*
 * Pairs a wallet code with whether the card is in that wallet.
 */
package com.banking.bankinglibrary.webinterface

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardMembership(
    val walletCode: String,
    val cardInWallet: Boolean
)
