package com.banking.accounts.models

import android.graphics.Typeface

/**
 * What a text card of the accounts widget shows (the Reg DD text, the utility card): its text,
 * the text size in pixels, and optionally a text colour and a typeface.
 */
data class TextCardModel(
    val text: String?,
    val textSize: Float?,
    val textColor: Int? = null,
    val typeface: Typeface? = null
)
