package com.banking.bankinglibrary.model.JSON.userConfiguration

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer

import com.google.gson.annotations.SerializedName

/**
 * Holds the result of a user password reset or unlock request.
 */
class UserResetPasswordContainer : BaseDataContainer() {

    /**
     * True only when the response sets it; defaults to false when the key is missing.
     */
    @SerializedName("resetSuccessful")
    var isResetSuccessful = false
        private set

    /**
     * Parsed from "unlockSuccessful" but nothing outside the class can read it.
     */
    @SerializedName("unlockSuccessful")
    private var mUnlockSuccessful = false
}
