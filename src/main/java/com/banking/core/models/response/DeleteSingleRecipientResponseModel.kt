/*
 * Carries a single required responseId string and extends BaseResponse.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteSingleRecipientResponseModel(
    val responseId: String,
) : BaseResponse()
