/*
 * Posts a one-time passcode for verification. The body is the serialized VerifyOTPInfoObj, the
 * headers are the base set plus BMA headers, and InitiateOtpHandler reads the reply.
 */
package com.banking.bankinglibrary.model.request

import api.responses.BaseResponseHandler
import api.responses.InitiateOtpHandler
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.VerifyOTPInfoObj
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException
import java.net.UnknownHostException

class VerifyOTPRequest : GatewayServiceRequest() {
    init {
        setMethodType(BaseRequestCreator.REQUEST_METHOD_POST)
    }

    @Throws(Exception::class)
    override fun getRequestBody(): String {
        // This is the only request in this group that sends a body. The cast throws unless
        // mBaseInfoObj is a VerifyOTPInfoObj.
        return this.serialize(mBaseInfoObj as VerifyOTPInfoObj)
    }

    @Throws(UnknownHostException::class, GWSecurityException::class, SecureVaultException::class)
    override fun getRequestHeaders(): MutableMap<String, String> {
        val requestHeader = super.getRequestHeaders()
        super.addBMAHeaders(requestHeader)
        return requestHeader
    }

    override fun getResponseHandler(contentType: String): BaseResponseHandler {
        return InitiateOtpHandler()
    }

    override fun getURL(): String {
        // The FIID comes from the app's string resource, not from the info object, so the path
        // does not vary with the info object.
        return mStrBaseUrl + Utils.getFormattedString(
            R.string.verify_oob,
            Utils.convertFIIDfromDIFormat(Utils.getStringForId(R.string.fiid))
        )
    }
}
