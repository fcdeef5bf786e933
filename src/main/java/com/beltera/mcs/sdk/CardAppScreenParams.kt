/*
 * Parcelable screen parameters with no fields: writing adds nothing to the parcel and reading
 * consumes nothing, so CREATOR rebuilds an empty instance from any parcel.
 */
package com.beltera.mcs.sdk

import android.os.Parcel
import android.os.Parcelable

class CardAppScreenParams() : Parcelable {
    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CardAppScreenParams> {
        override fun createFromParcel(parcel: Parcel): CardAppScreenParams {
            return CardAppScreenParams(parcel)
        }

        override fun newArray(size: Int): Array<CardAppScreenParams?> {
            return arrayOfNulls(size)
        }
    }
}
