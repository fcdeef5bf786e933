package com.banking.bankinglibrary.model.datacontainer.receipts

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Holds an integration user's token with its token identifiers and user id, and it extends
 * BaseDataContainer. Gson reads each backing field from the JSON key of the same name, as in
 * IntegrationUserDataContainer.
 */
data class IntegrationUserTokenDataContainer(
        @field:JsonFieldName("integrationUserId") val integrationUserId: String,
        @field:JsonFieldName("integrationUserTokenId") val integrationUserTokenId: String,
        @field:JsonFieldName("integrationUserToken") val integrationUserToken: String,
        @field:JsonFieldName("integrationUserTokenExternalId") val integrationUserTokenExternalId: String
) : BaseDataContainer()
