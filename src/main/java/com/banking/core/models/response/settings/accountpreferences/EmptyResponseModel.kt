package com.banking.core.models.response.settings.accountpreferences

import com.banking.core.models.response.BaseResponse
import com.squareup.moshi.JsonClass

/**
 * Response of the account preference updates (PUT), which carry no data.
 */
@JsonClass(generateAdapter = true)
class EmptyResponseModel : BaseResponse()
