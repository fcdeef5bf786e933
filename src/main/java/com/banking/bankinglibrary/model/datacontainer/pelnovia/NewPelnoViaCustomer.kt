/*
 * Two non-null identifiers for a new customer, mapped by a generated Moshi adapter.
 */
package com.banking.bankinglibrary.model.datacontainer.pelnovia

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewPelnoViaCustomer(
        val institutionId: String,
        val institutionUserId: String
)
