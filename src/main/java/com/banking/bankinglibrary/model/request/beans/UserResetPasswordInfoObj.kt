package com.banking.bankinglibrary.model.request.beans

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

/**
 * Request beans read fIID already converted, so their path templates must not convert it again.
 */
class UserResetPasswordInfoObj(private val mFIID: String, val  authId: String, val userId : String, val destinationId : String ) : BaseInfoObj() {
    // the stored FIID is converted from DI format on every read
    val fIID: String
        get() = Utils.convertFIIDfromDIFormat(mFIID)

    /**
     * Sets request type 2015 and the wait message shown while it runs.
     */
    init {
        setRequestType(2015)
        setLoadingStatusMessageId(R.string.Please_wait)
    }

}
