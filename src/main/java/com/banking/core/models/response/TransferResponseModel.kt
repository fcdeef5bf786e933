/*
 * Models a transfer reply as a "transferResponse" object inside a BaseResponse subtype. Moshi
 * generates adapters for both classes, and each property maps to the JSON key given in its @Json
 * name.
 */
package com.banking.core.models.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransferResponseModel(
        @Json(name = "transferResponse")
        val transferResponse: TransferResponse
) : BaseResponse() {

    /**
     * Only fromAccountId and toAccountId are non-nullable, and the other fields may be null. Most
     * balances arrive as String, while toAccountBalance and transferFee are Double.
     */
    @JsonClass(generateAdapter = true)
    data class TransferResponse (
            @Json(name = "fromAccountAvailableBalance")
            val fromAccountAvailableBalance: String?,
            @Json(name = "fromAccountBalance")
            val fromAccountBalance: String?,
            @Json(name = "fromAccountId")
            val fromAccountId: String,
            @Json(name = "regE")
            val regE: String?,
            @Json(name = "toAccountAvailableBalance")
            val toAccountAvailableBalance: String?,
            @Json(name = "toAccountBalance")
            val toAccountBalance: Double?,
            @Json(name = "toAccountId")
            val toAccountId: String,
            @Json(name = "toAcctPayOffAmount")
            val toAcctPayOffAmount: String?,
            @Json(name = "transferFee")
            val transferFee: Double?,
            @Json(name = "transferStatus")
            val transferStatus: String?,
            @Json(name = "fiCustomerId")
            val fiCustomerId: String?,
            @Json(name = "fiId")
            val fiId: String?,
            @Json(name = "success")
            val success: Boolean?
    )
}
