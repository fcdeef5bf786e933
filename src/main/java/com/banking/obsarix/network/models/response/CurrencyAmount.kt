package com.banking.obsarix.network.models.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable from the constructor properties (currency, then amount).
 */
@Parcelize
data class CurrencyAmount(
        val currency: String,
        val amount: Double
) : Parcelable {

    // Written by hand as well, because the Maven build runs no parcelize compiler plugin.
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currency)
        parcel.writeDouble(amount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CurrencyAmount> = object : Parcelable.Creator<CurrencyAmount> {
            override fun createFromParcel(parcel: Parcel): CurrencyAmount =
                CurrencyAmount(parcel.readString() ?: "", parcel.readDouble())

            override fun newArray(size: Int): Array<CurrencyAmount?> = arrayOfNulls(size)
        }
    }
}
