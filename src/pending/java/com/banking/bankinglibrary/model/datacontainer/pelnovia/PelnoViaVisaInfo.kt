package com.banking.bankinglibrary.model.datacontainer.pelnovia

import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * routingNumber may be null, but a null additionalInfo object is still rejected by its parent
 * adapter.
 */
@kotlinx.parcelize.Parcelize
@JsonClass(generateAdapter = true)
data class PelnoViaVisaInfo(
    val routingNumber: String?
) : Parcelable
