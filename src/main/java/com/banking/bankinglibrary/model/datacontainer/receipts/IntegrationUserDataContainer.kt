package com.banking.bankinglibrary.model.datacontainer.receipts

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Holds six string identifiers that link an institution user to an integration user, and it
 * extends BaseDataContainer. Gson reads each backing field from the JSON key of the same name
 * through SerializedName, imported here as JsonFieldName.
 */
data class IntegrationUserDataContainer(
        @field:JsonFieldName("institutionId") val institutionId: String,
        @field:JsonFieldName("institutionUserId") val institutionUserId: String,
        @field:JsonFieldName("integrationId") val integrationId: String,
        @field:JsonFieldName("integrationUserExternalId") val integrationUserExternalId: String,
        @field:JsonFieldName("integrationUserId") val integrationUserId: String,
        @field:JsonFieldName("integrationUserInternalId") val integrationUserInternalId: String
) : BaseDataContainer()
