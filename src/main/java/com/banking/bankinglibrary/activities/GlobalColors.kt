/*
 * Holds a set of named colour values that Gson reads from JSON, each key mapped through
 * SerializedName to a nullable string; a key missing from the input leaves its field null.
 */
package com.banking.bankinglibrary.activities

import com.google.gson.annotations.SerializedName

data class GlobalColors(
    @field:SerializedName("primary") val primary: String? = null,
    @field:SerializedName("secondary") val secondary: String? = null,
    @field:SerializedName("baseNormal") val baseNormal: String? = null,
    @field:SerializedName("baseLight") val baseLight: String? = null,
    @field:SerializedName("baseDark") val baseDark: String? = null,
    @field:SerializedName("baseShade") val baseShade: String? = null,
    @field:SerializedName("background") private val background: String? = null,
    @field:SerializedName("systemNegative") val systemNegative: String? = null
)
