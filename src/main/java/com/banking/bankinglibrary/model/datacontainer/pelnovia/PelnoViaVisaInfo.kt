package com.banking.bankinglibrary.model.datacontainer.pelnovia

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * routingNumber may be null, but a null additionalInfo object is still rejected by its parent
 * adapter.
 * The parcel code is written out (the build has no parcelize compiler plugin): the routing number
 * is the only field.
 */
@JsonClass(generateAdapter = true)
data class PelnoViaVisaInfo(
    val routingNumber: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(routingNumber)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PelnoViaVisaInfo> = object : Parcelable.Creator<PelnoViaVisaInfo> {
            override fun createFromParcel(parcel: Parcel): PelnoViaVisaInfo = PelnoViaVisaInfo(parcel.readString())

            override fun newArray(size: Int): Array<PelnoViaVisaInfo?> = arrayOfNulls(size)
        }
    }
}
