/*
 * Holds a list of key/value entries, where each value is typed Any and so can be any non-null JSON
 * value.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class APXAdditionalInfo(val entry: Array<Entry>) {
    @JsonClass(generateAdapter = true)
    data class Entry(val key: String,
                     val value: Any)
}
