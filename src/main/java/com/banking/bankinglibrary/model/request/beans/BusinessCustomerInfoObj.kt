package com.banking.bankinglibrary.model.request.beans

import com.banking.bankinglibrary.utils.Utils

/**
 * Business customer lookup (request 1103): FIID and auth id fill the URL. fIID is read converted
 * from DI format.
 */
class BusinessCustomerInfoObj(private val mFIID: String, val authId: String) : BaseInfoObj() {
    val fIID: String
        get() = Utils.convertFIIDfromDIFormat(mFIID)

    init {
        setRequestType(1103)
    }
}
