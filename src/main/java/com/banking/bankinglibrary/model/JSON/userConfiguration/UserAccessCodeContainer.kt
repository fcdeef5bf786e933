package com.banking.bankinglibrary.model.JSON.userConfiguration

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.google.gson.annotations.SerializedName

/**
 * A generated user access code (request 2017): the one-time code and how long it stays valid.
 */
class UserAccessCodeContainer : BaseDataContainer() {
    @SerializedName("otp")
    var otp: String? = null

    @SerializedName("otpAge")
    var otpAge: String? = null
}
