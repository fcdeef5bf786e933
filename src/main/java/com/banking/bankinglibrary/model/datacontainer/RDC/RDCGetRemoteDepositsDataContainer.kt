/*
 * Gson model for the top-level remote deposits payload: user identity strings, a list of
 * RDCAccountDetails and an AdditionalInfo holding key-value entries. Because it extends
 * BaseDataContainer, it can be passed wherever that type is expected.
 */
package com.banking.bankinglibrary.model.datacontainer.RDC

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer

import com.google.gson.annotations.SerializedName as SerializedKey

data class RDCGetRemoteDepositsDataContainer(
        @field:SerializedKey("userName")
        val userName: String,
        @field:SerializedKey("memberNumber")
        val memberNumber: String,
        @field:SerializedKey("userEmail")
        val userEmail: String,
        @field:SerializedKey("accounts")
        val accounts: List<RDCAccountDetails>,
        @field:SerializedKey("additionalInfo")
        val additionalInfo: AdditionalInfo
) : BaseDataContainer()
