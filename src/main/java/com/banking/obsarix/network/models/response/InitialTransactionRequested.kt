/*
 * Carries an amount or quantity, with the chosen checking account and transaction side, between
 * Android components as a Parcel. A Parcel holds no field names, so writeToParcel and
 * createFromParcel must handle the fields in the same order.
 */
package com.banking.obsarix.network.models.response

import android.os.Parcel
import android.os.Parcelable

data class InitialTransactionRequested(
    val amount: Double? = null,
    val quantity: Double? = null,
    val checkingAccountName: String,
    val checkingAccountId: String,
    val checkingAccountBalance: Double,
    val transactionSide: CryptoTransactionSide
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable double is written as a flag, either 1 followed by the value or just 0. For
        // example, a null amount and a quantity of 2.5 give 0, 1, 2.5.
        amount?.let {
            parcel.writeInt(1)
            parcel.writeDouble(amount)
        } ?: parcel.writeInt(0)
        quantity?.let {
            parcel.writeInt(1)
            parcel.writeDouble(quantity)
        } ?: parcel.writeInt(0)
        parcel.writeString(checkingAccountName)
        parcel.writeString(checkingAccountId)
        parcel.writeDouble(checkingAccountBalance)
        // The side travels as its enum name and is restored with valueOf, which throws if that
        // name no longer exists.
        parcel.writeString(transactionSide.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<InitialTransactionRequested> {
        override fun createFromParcel(parcel: Parcel): InitialTransactionRequested {
            return InitialTransactionRequested(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                CryptoTransactionSide.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<InitialTransactionRequested?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InitialTransactionRequested> = Creator()
    }
}
