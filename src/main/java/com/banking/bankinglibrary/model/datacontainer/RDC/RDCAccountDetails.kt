/*
 * Gson model for one account in the remote deposits payload, mapping each JSON key onto a
 * property; the value under the "hmac" key lands in mac.
 */
package com.banking.bankinglibrary.model.datacontainer.RDC

import com.google.gson.annotations.SerializedName as SerializedKey

data class RDCAccountDetails(
        @field:SerializedKey("number")
        val number: String,
        @field:SerializedKey("name")
        val name: String,
        @field:SerializedKey("type")
        val type: String,
        @field:SerializedKey("balance")
        val balance: Double,
        @field:SerializedKey("profile")
        val profile: String,
        @field:SerializedKey("hmac")
        val mac: String
)
