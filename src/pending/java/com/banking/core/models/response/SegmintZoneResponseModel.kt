package com.banking.core.models.response

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
data class SegmintZoneResponseModel(
    val offers: List<SegmintOfferModel>
) {
    /**
     * Parcelable lets an offer be passed in a Bundle without the enclosing response.
     */
    @Parcelize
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
    }
}
