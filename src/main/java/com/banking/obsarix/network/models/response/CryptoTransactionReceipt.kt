/*
 * Holds the subtotal, fee, total and optional fee percentage of a crypto transaction and parcels
 * them. writeToParcel writes three doubles and then a presence flag, and Creator reads them back
 * in that same order.
 */
package com.banking.obsarix.network.models.response

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CryptoTransactionReceipt(
        val subtotal: Double,
        val fee: Double,
        val total: Double,
        val feesPercentage: Double?
) : Parcelable{

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeDouble(subtotal)
        writeDouble(fee)
        writeDouble(total)
        // A leading 0 marks a missing fee percentage, 1 a present one.
        if (feesPercentage == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(feesPercentage)
        }
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<CryptoTransactionReceipt> {
        override fun createFromParcel(par: Parcel) = CryptoTransactionReceipt(
                par.readDouble(),
                par.readDouble(),
                par.readDouble(),
                if(par.readInt() == 0) null else par.readDouble())

        override fun newArray(size: Int) = arrayOfNulls<CryptoTransactionReceipt?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CryptoTransactionReceipt> = Creator()
    }
}
