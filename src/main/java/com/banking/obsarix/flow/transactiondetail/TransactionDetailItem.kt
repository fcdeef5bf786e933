/*
 * Carries one crypto transaction's detail fields between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order and TransactionDetailItemCreator reads them
 * back in that same order, so adding, removing or reordering a field means changing both. The
 * nullable address is preceded by an int marker, and isConfirmation travels as an int. The raw
 * side string is what gets stored; the enum form is parsed only when asked for.
 */
package com.banking.obsarix.flow.transactiondetail

import android.os.Parcel
import android.os.Parcelable
import com.banking.obsarix.network.models.response.Address
import com.banking.obsarix.network.models.response.CryptoTransactionSide
import java.time.ZonedDateTime

class TransactionDetailItem(
    private val side: String,
    val accountHolderName: String,
    val accountHolderPhoneNumber: String,
    val address: Address?,
    val checkingAccountNumber: String,
    val transactionTime: ZonedDateTime?,
    val transactionId: String,
    val bitcoinAmount: Double,
    val subtotalAmount: Double,
    val feeAmount: Double,
    val feeRate: Double,
    val exchangeRate: Double,
    val totalAmount: Double,
    val isConfirmation: Boolean,
    val transactionReceiptId: String
): Parcelable {
    /**
     * Parsed from the raw side string on every read rather than cached.
     */
    val transactionSide: CryptoTransactionSide
        get() { return CryptoTransactionSide.parseTransactionSide(side) }


    // Parcelable methods
    override fun describeContents(): Int {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(side)
        dest.writeString(accountHolderName)
        dest.writeString(accountHolderPhoneNumber)
        // A 0 or 1 marker precedes the address so the reader knows whether Address data follows.
        if (address == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            address.writeToParcel(dest, flags)
        }

        dest.writeString(checkingAccountNumber)
        // ZonedDateTime is written as a Serializable, which also carries a null value.
        dest.writeSerializable(transactionTime)
        dest.writeString(transactionId)
        dest.writeDouble(bitcoinAmount)
        dest.writeDouble(subtotalAmount)
        dest.writeDouble(feeAmount)
        dest.writeDouble(feeRate)
        dest.writeDouble(exchangeRate)
        dest.writeDouble(totalAmount)
        // Parcel has no boolean writer here, so isConfirmation is stored as 1 or 0.
        dest.writeInt(if (isConfirmation) 1 else 0)
        dest.writeString(transactionReceiptId)
    }

    class TransactionDetailItemCreator : Parcelable.Creator<TransactionDetailItem> {
        override fun createFromParcel(source: Parcel): TransactionDetailItem {
            // Every string was written from a non-null property, so these !! checks fail only on a
            // parcel not produced by writeToParcel.
            val side = source.readString()!!
            val accountHolderName = source.readString()!!
            val phoneNumber = source.readString()!!
            val address: Address? = if ( source.readInt() == 0) {
                null
            } else {
                // Read only when the marker is nonzero, mirroring the writer.
                Address.CREATOR.createFromParcel(source)
            }
            val account = source.readString()!!
            // The cast is to a nullable type, so a null time written earlier reads back as null.
            val transactionTime = source.readSerializable() as ZonedDateTime?
            val transactionId = source.readString()!!
            val bitcoinAmount = source.readDouble()
            val subtotalAmount = source.readDouble()
            val feeAmount = source.readDouble()
            val feeRate = source.readDouble()
            val exchangeRate = source.readDouble()
            val totalAmount = source.readDouble()
            // Any nonzero int reads back as true, matching the 1 written for isConfirmation.
            val isConfirmation = source.readInt() != 0
            val transactionReceiptId = source.readString()!!

            return TransactionDetailItem(side, accountHolderName, phoneNumber, address, account,
                transactionTime, transactionId, bitcoinAmount, subtotalAmount, feeAmount, feeRate, exchangeRate, totalAmount,
                isConfirmation, transactionReceiptId )
        }

        override fun newArray(size: Int): Array<TransactionDetailItem?> {
            // Supplies a typed array of nulls for the framework to fill.
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TransactionDetailItem> = TransactionDetailItemCreator()
    }
}
