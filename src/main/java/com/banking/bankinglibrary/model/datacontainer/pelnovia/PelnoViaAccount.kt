/*
 * Holds one account record that Moshi reads from JSON and Android can pass between components as a
 * Parcelable. In JSON, pelnoViaAccountId and pelnoViaAccountStatus map onto id and status.
 * writeToParcel writes the eight fields as strings in a fixed order, and Creator.createFromParcel
 * reads them back in that same order, so both lists must change together. The status travels as
 * its enum name.
 */
package com.banking.bankinglibrary.model.datacontainer.pelnovia

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PelnoViaAccount(
    @Json(name = "pelnoViaAccountId")
    val id: String,
    val institutionId: String,
    val institutionUserId: String,
    val pelnoViaCustomerId: String,
    val accountType: String,
    val accountNumber: String,
    val maskedAccountNumber: String,
    @Json(name = "pelnoViaAccountStatus")
    val status: PelnoViaAccountStatus
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(institutionId)
        out.writeString(institutionUserId)
        out.writeString(pelnoViaCustomerId)
        out.writeString(accountType)
        out.writeString(accountNumber)
        out.writeString(maskedAccountNumber)
        out.writeString(status.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PelnoViaAccount> = Creator()
    }

    class Creator : Parcelable.Creator<PelnoViaAccount> {
        /**
         * Each readString()!! throws if that slot held null. valueOf throws
         * IllegalArgumentException when the stored name matches no PelnoViaAccountStatus entry.
         */
        override fun createFromParcel(input: Parcel): PelnoViaAccount =
            PelnoViaAccount(
                input.readString()!!,
                input.readString()!!,
                input.readString()!!,
                input.readString()!!,
                input.readString()!!,
                input.readString()!!,
                input.readString()!!,
                PelnoViaAccountStatus.valueOf(input.readString()!!)
            )

        override fun newArray(size: Int): Array<PelnoViaAccount?> {
            return arrayOfNulls(size)
        }
    }
}
