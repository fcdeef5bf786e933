/*
 * Holds the optional list of entitled locations read from a JSON response.
 */
package com.banking.bankinglibrary.model.responseParsers.JSON

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EntLocContainer(
    val entitledLocations: List<TinAcctData>? = null
)
