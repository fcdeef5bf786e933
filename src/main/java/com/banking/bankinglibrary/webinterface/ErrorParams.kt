package com.banking.bankinglibrary.webinterface

import com.squareup.moshi.JsonClass

/**
 * The error the card provisioning bridge reports to the cards web UI (its "error" callback): the
 * card's last digits, the error code and the message.
 */
@JsonClass(generateAdapter = true)
data class ErrorParams(
    val cardDigits: String,
    val errorCode: Int?,
    val message: String?
)
