package com.banking.core.models.response

import android.os.Parcelable

/**
 * Something that carries a piece of HTML to show in a web view card: a marketing message
 * (MessageDataContainer) or a segmint offer (SegmintZoneResponseModel.SegmintOfferModel). It is
 * Parcelable because the promotions screen passes lists of them in its arguments.
 */
interface HtmlContainer : Parcelable {

    /** The HTML to display, as received (placeholders such as @fiid@ still in it). */
    fun getHtmlMessage(): String?
}
