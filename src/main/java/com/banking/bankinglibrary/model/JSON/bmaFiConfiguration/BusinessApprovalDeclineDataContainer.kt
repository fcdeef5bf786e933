/*
 * Gson-mapped result of a business approval or decline call. It reports success, an error code and
 * message, and whether the out-of-band step was cached.
 */
package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer

import com.google.gson.annotations.SerializedName

/**
 * Every setter is private, so values come only from deserialization and callers get read-only
 * access.
 */
class BusinessApprovalDeclineDataContainer : BaseDataContainer() {
    @SerializedName("guid")
    var guid: String? = null
        private set

    @SerializedName("success")
    var isSuccess = false
        private set

    @SerializedName("errorCode")
    var errorCode: String? = null
        private set

    @SerializedName("errorMessage")
    var errorMessage: String? = null
        private set

    @SerializedName("oobCached")
    var isOobCached = false
        private set
}
