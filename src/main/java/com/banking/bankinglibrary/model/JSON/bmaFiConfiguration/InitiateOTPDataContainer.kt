package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Answer to a one-time passcode step: the MFA status and, once accepted, the short-lived token
 * sent with the approval.
 */
@Root(name = "MFA", strict = false)
class InitiateOTPDataContainer : BaseDataContainer() {
    @field:Element(name = "status", required = false)
    var mfaStatus: String? = null

    @field:Element(name = "shortLivedMfaToken", required = false)
    var shortLivedMfaToken: String? = null
}
