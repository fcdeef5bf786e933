package com.banking.bankinglibrary.model.request.beans

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

/**
 * Holds the FIID, auth id and user id for a user access code request.
 */
class UserAccessCodeInfoObj(private val mFIID: String, val  authId: String, val userId : String ) : BaseInfoObj() {
    // the stored FIID is converted from DI format on every read
    val fIID: String
        get() = Utils.convertFIIDfromDIFormat(mFIID)

    /**
     * Sets request type 2017 and the wait message shown while it runs.
     */
    init {
        setRequestType(2017)
        setLoadingStatusMessageId(R.string.Please_wait)
    }

}
