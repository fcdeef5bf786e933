/*
 * Describes one location entry, each property bound to the JSON key in its annotation; when a key
 * is missing, the strings default to null and the four Boolean? flags default to false.
 */
package com.banking.bankinglibrary.model.responseParsers.JSON

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TinAcctData(
    @Json(name = "locationName") val locationName: String? = null,
    @Json(name = "productUserGuid") val productUserGuid: String? = null,
    @Json(name = "defaultLocation") val isDefaultLocation: Boolean? = false,
    @Json(name = "active") val isActive: Boolean? = false,
    @Json(name = "retailTin") val isRetailTin: Boolean? = false,
    @Json(name = "enableRetailTinTransfers") val isEnableRetailTinTransfers: Boolean? = false,
)
