/*
 * Pairs an account number with its PelnoViaVisaInfo, read from JSON by Moshi and passed between
 * Android components as a Parcelable. The number is written first, then the info writes its own
 * fields inline. Reading follows the same order through the info's CREATOR, so the info must
 * consume exactly what it wrote.
 */
package com.banking.bankinglibrary.model.datacontainer.pelnovia

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PelnoViaEligibleAccount(
    val accountNumber: String,
    val additionalInfo: PelnoViaVisaInfo
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountNumber)
        additionalInfo.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PelnoViaEligibleAccount> = Creator()
    }

    class Creator : Parcelable.Creator<PelnoViaEligibleAccount> {
        /**
         * The as String cast throws if the parcel held null.
         */
        override fun createFromParcel(parcel: Parcel): PelnoViaEligibleAccount =
            PelnoViaEligibleAccount(
                accountNumber = parcel.readString() as String,
                additionalInfo = PelnoViaVisaInfo.CREATOR.createFromParcel(parcel)
            )

        override fun newArray(size: Int): Array<PelnoViaEligibleAccount?> =
            arrayOfNulls(size)
    }
}
