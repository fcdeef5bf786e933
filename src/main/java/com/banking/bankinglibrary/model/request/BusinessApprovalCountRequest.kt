/*
 * Fetches the count of business approvals as a gateway service request with method type 2 and JSON
 * content. The headers are the gateway ones, then the BMA headers, then Accept set to JSON. The
 * URL fills an approval-count template with the FIID and auth id. BusinessApprovalCountParser
 * reads the reply.
 */
package com.banking.bankinglibrary.model.request

import app.parsers.BusinessApprovalCountParser

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.ApprovalCountInfoObj
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException

import java.net.UnknownHostException

import api.responses.BaseResponseHandler

class BusinessApprovalCountRequest : GatewayServiceRequest() {
    init {
        methodType = 2
        contentType = "application/json"
    }

    @Throws(UnknownHostException::class, GWSecurityException::class, SecureVaultException::class)
    override fun getRequestHeaders(): MutableMap<String, String> {
        var requestHeaders = super.getRequestHeaders()

        super.addBMAHeaders(requestHeaders)
        // Accept is put after addBMAHeaders, so this value replaces any Accept entry already in
        // the map.
        requestHeaders.put(Utils.getStringForId(R.string.accept), "application/json")

        return requestHeaders
    }

    override fun getResponseHandler(contentType: String): BaseResponseHandler {
        return BusinessApprovalCountParser()
    }

    override fun getURL(): String {
        // mBaseInfoObj must be an ApprovalCountInfoObj; any other type makes this cast throw.
        val infoObj = mBaseInfoObj as ApprovalCountInfoObj
        return mStrBaseUrl + Utils.getFormattedString(R.string.approval_count_url, infoObj.fIID, infoObj.authId)
    }

}
