package com.banking.obsarix.network.models.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties, so both must stay
 * parcelable types.
 */
@Parcelize
data class CurrencyAmount(
        val currency: String,
        val amount: Double
) : Parcelable
