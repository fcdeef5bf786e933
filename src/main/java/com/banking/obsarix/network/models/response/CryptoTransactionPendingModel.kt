/*
 * Carries a pending crypto transaction from the network and lets it travel between Android
 * components as a Parcelable. Its side string is parsed on each access, and the result picks which
 * receipt amount each fee total returns. writeToParcel and Creator.createFromParcel must handle
 * the fields in one shared order, with the receipt and notional amount written inline.
 */
package com.banking.obsarix.network.models.response

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CryptoTransactionPendingModel(
    val id: String,
    val userId: String,
    val accountId: String,
    val side: String,
    val created: String,
    val expiration: String,
    val timeToLive: Int,
    val status: String,
    val symbol: String,
    val quantity: Double,
    val price: Double,
    val receipt: CryptoTransactionReceipt,
    val notional: CurrencyAmount
) : Parcelable {

    val transactionSide: CryptoTransactionSide
        get() = CryptoTransactionSide.parseTransactionSide(side)

    /**
     * Only SELL takes the receipt total, while BUY and any other side take the subtotal; a SELL
     * with subtotal 98 and total 100 gives 100 here.
     */
    val totalBeforeFee: Double
        get() = when(transactionSide){
            CryptoTransactionSide.SELL -> this.receipt.total
            else -> this.receipt.subtotal
        }

    /**
     * The rule is mirrored here: only BUY takes the total, so that same SELL gives 98.
     */
    val totalAfterFee: Double
        get() = when(transactionSide){
            CryptoTransactionSide.BUY -> this.receipt.total
            else -> this.receipt.subtotal
        }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(id)
        writeString(userId)
        writeString(accountId)
        writeString(side)
        writeString(created)
        writeString(expiration)
        writeInt(timeToLive)
        writeString(status)
        writeString(symbol)
        writeDouble(quantity)
        writeDouble(price)
        // Nested values are written inline with no class name, so createFromParcel must read them
        // back through their CREATOR at exactly this position.
        receipt.writeToParcel(out, flags)
        notional.writeToParcel(out, flags)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<CryptoTransactionPendingModel> {
        /**
         * Each string is forced non-null with !!, so reading a parcel in a different order from
         * writeToParcel ends in a NullPointerException.
         */
        override fun createFromParcel(par: Parcel) = CryptoTransactionPendingModel(
            par.readString()!!,
            par.readString()!!,
            par.readString()!!,
            par.readString()!!,
            par.readString()!!,
            par.readString()!!,
            par.readInt(),
            par.readString()!!,
            par.readString()!!,
            par.readDouble(),
            par.readDouble(),
            CryptoTransactionReceipt.CREATOR.createFromParcel(par),
            CurrencyAmount.CREATOR.createFromParcel(par))

        override fun newArray(size: Int) = arrayOfNulls<CryptoTransactionPendingModel?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CryptoTransactionPendingModel> = Creator()
    }
}
