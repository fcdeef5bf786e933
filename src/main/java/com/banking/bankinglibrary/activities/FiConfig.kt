package com.banking.bankinglibrary.activities

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName annotation maps the globalColors key onto this field.
 */
data class FiConfig(
    @SerializedName("globalColors")
    private val globalColors: GlobalColors
)
