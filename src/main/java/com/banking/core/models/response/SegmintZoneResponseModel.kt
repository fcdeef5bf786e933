package com.banking.core.models.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SegmintZoneResponseModel(
    val offers: List<SegmintOfferModel>
) {
    /**
     * Parcelable lets an offer be passed in a Bundle without the enclosing response. The parcel
     * code is written out (the build has no parcelize compiler plugin): the four fields in order.
     */
    data class SegmintOfferModel(
        val zoneId: String,
        val width: Int,
        val height: Int,
        val content: String
    ) : HtmlContainer, Parcelable {
        /**
         * The content field is used verbatim as the HTML to display.
         */
        override fun getHtmlMessage(): String = content

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(zoneId)
            parcel.writeInt(width)
            parcel.writeInt(height)
            parcel.writeString(content)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SegmintOfferModel> = object : Parcelable.Creator<SegmintOfferModel> {
                override fun createFromParcel(parcel: Parcel): SegmintOfferModel = SegmintOfferModel(
                    parcel.readString() ?: "",
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString() ?: ""
                )

                override fun newArray(size: Int): Array<SegmintOfferModel?> = arrayOfNulls(size)
            }
        }
    }
}
