/*
 * Holds one recipient's ids, nickname, pass code and optional account type, customer id and email;
 * Moshi generates its JSON adapter from the annotation.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipientModel(
        val accountType: String?,
        val id: String,
        val nickName: String,
        val passCode: String,
        val accountId: String,
        val customerId: String?,
        val fiCustomerId: String,
        val fiId: String,
        val email: String?
) : BaseResponse()
