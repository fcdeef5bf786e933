package com.banking.bankinglibrary.model.datacontainer.RDC

import serialization.SerializedKey

/**
 * Holds the pairs found under the "entry" key, in the order they arrive.
 */
data class AdditionalInfo(
        @field:SerializedKey("entry")
        val entryList: List<Entry>
)
