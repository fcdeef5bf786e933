/*
 * Gson model that pairs a JSON string "key" with its string "value"; AdditionalInfo holds a list
 * of these.
 */
package com.banking.bankinglibrary.model.datacontainer.RDC

import com.google.gson.annotations.SerializedName as SerializedKey

data class Entry(
        @field:SerializedKey("key")
        val key: String,
        @field:SerializedKey("value")
        val value: String
)
