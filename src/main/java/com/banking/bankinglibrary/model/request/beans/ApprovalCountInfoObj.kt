package com.banking.bankinglibrary.model.request.beans

import com.banking.bankinglibrary.utils.Utils

/**
 * Business approval count (request 2012): FIID and auth id fill the URL. fIID is read converted
 * from DI format.
 */
class ApprovalCountInfoObj(private val mFIID: String, val authId: String) : BaseInfoObj() {
    val fIID: String
        get() = Utils.convertFIIDfromDIFormat(mFIID)

    init {
        setRequestType(2012)
    }
}
