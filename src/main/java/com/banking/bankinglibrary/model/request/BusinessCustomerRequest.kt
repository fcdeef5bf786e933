/*
 * Loads business customer data through a gateway request with method type 2 and JSON content.
 * Unlike the approval requests, it adds no BMA headers. It sets Accept JSON plus an intuit_authid
 * header holding the session's tinGuid. The URL fills the business-accounts template with the FIID
 * and auth id, and BusinessCustomerHandler reads the reply.
 */
package com.banking.bankinglibrary.model.request

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.BusinessCustomerInfoObj
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException

import java.net.UnknownHostException

import app.session.SessionManager

import api.responses.BaseResponseHandler
import api.responses.BusinessCustomerHandler

class BusinessCustomerRequest : GatewayServiceRequest() {
    init {
        methodType = 2
        contentType = "application/json"
    }

    @Throws(UnknownHostException::class, GWSecurityException::class, SecureVaultException::class)
    override fun getRequestHeaders(): MutableMap<String, String> {
        var requestHeaders = super.getRequestHeaders()

        requestHeaders.put(Utils.getStringForId(R.string.accept), "application/json")
        // This header name is a string literal rather than a resource lookup, and its value is
        // read from the session at the moment the headers are built.
        requestHeaders.put("intuit_authid", SessionManager.getInstance().tinGuid)
        return requestHeaders
    }

    override fun getResponseHandler(contentType: String): BaseResponseHandler {
        return BusinessCustomerHandler()
    }

    override fun getURL(): String {
        // mBaseInfoObj must be a BusinessCustomerInfoObj; any other type makes this cast throw.
        val infoObj = mBaseInfoObj as BusinessCustomerInfoObj
        return mStrBaseUrl + Utils.getFormattedString(R.string.business_accounts_url, infoObj.fIID, infoObj.authId)
    }

}
