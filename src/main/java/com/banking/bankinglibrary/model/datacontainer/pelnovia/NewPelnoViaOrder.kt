package com.banking.bankinglibrary.model.datacontainer.pelnovia

import com.squareup.moshi.JsonClass

/**
 * All five properties are required; orderType is read and written through the PelnoViaOrderType
 * adapter Moshi supplies.
 */
@JsonClass(generateAdapter = true)
data class NewPelnoViaOrder(
        val institutionId: String,
        val institutionUserId: String,
        val orderType: PelnoViaOrderType,
        val pelnoViaCustomerId: String,
        val pelnoViaAccountId: String
)
