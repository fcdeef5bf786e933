/*
 * Carries the fields of an approve-or-decline action on a business approval item, tagged with
 * request type 2022 and a please-wait loading message. Callers may attach a transaction id and the
 * other optional fields after construction.
 */
package com.banking.bankinglibrary.model.request.beans

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

class BusinessApprovalDeclineInfoObj(
    private val mFIID: String, val authId: String,
    val approvalItemId: String,
    val actionType: String, val approvalType: String, val approvalChannel: String,
    val deliveryDate: String?
) : BaseInfoObj() {
    // the stored FIID is converted from DI format on every read
    val fIID: String
        get() {
            return Utils.convertFIIDfromDIFormat(mFIID)
        }
    /**
     * Readable by anyone but writable only through setTransactionID.
     */
    var transactionId: String? = null
        private set
    var consumerKey: String? = null;
    var alternateCredentials: String? = null
    var vIPToken: String? = null
    var isOOBCached: Boolean = false
    var stateHandle: String? = null;

    init {
        setRequestType(2022)
        setLoadingStatusMessageId(R.string.Please_wait)
    }

    fun setTransactionID(transactionId: String?) {
        this.transactionId = transactionId
    }
}
