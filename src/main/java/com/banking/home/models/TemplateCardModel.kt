/*
 * Holds an optional image URL and click URL for a card and lets Android pass it between components
 * as a Parcelable.
 */
package com.banking.home.models

import android.os.Parcel
import android.os.Parcelable

data class TemplateCardModel(
    val imageUrl: String? = null,
    val clickUrl: String? = null
): Parcelable{
    companion object CREATOR : Parcelable.Creator<TemplateCardModel> {
        override fun createFromParcel(parcel: Parcel): TemplateCardModel {
            return with(parcel) {
                // Reads the two strings in the same order writeToParcel writes them, so reordering
                // either side swaps the fields.
                TemplateCardModel(readString(), readString()
                )
            }
        }

        override fun newArray(size: Int): Array<TemplateCardModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(imageUrl)
        writeString(clickUrl)
    }

}
