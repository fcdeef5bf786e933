/*
 * Every field defaults to null, so ErrorResponse() with no arguments is valid.
 */
package com.banking.core.models.response

data class ErrorResponse(
    val code: Int? = null,
    val message: String? = null,
    val localizedMessage: String? = null
) : BaseResponse()
