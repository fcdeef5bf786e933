package com.banking.bankinglibrary.activities

import json.JsonField

data class GlobalColors(
    @field:JsonField("primary") val primary: String? = null,
    @field:JsonField("secondary") val secondary: String? = null,
    @field:JsonField("baseNormal") val baseNormal: String? = null,
    @field:JsonField("baseLight") val baseLight: String? = null,
    @field:JsonField("baseDark") val baseDark: String? = null,
    @field:JsonField("baseShade") val baseShade: String? = null,
    @field:JsonField("background") private val background: String? = null,
    @field:JsonField("systemNegative") val systemNegative: String? = null
)
