/*
 * Gson model that holds the list read from the JSON "entry" array.
 */
package com.banking.bankinglibrary.model.datacontainer.RDC

import com.google.gson.annotations.SerializedName as SerializedKey

data class AdditionalInfo(
        @field:SerializedKey("entry")
        val entryList: List<Entry>
)
