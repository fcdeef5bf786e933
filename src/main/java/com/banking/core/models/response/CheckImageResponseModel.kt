/*
 * Wraps one required nested response whose front and back image strings may each be null,
 * extending BaseResponse.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckImageResponseModel(
    val checkImageResponse: CheckImageResponse
) : BaseResponse() {
    data class CheckImageResponse(
        val chkImageFront: String?,
        val chkImageBack: String?,
    )
}
