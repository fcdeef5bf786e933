/*
 * Builds a GET call that fetches a user's access configuration. The constructor fixes the method
 * and the JSON content type, and getRequestHeaders extends the base headers. getURL fills a path
 * template from a UserAccessInfoObj, and UserAccessConfigurationParser reads the reply.
 */
package com.banking.bankinglibrary.model.request

import app.parsers.UserAccessConfigurationParser
import api.responses.BaseResponseHandler
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.UserAccessInfoObj
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException
import java.net.UnknownHostException

internal class UserAccessRequest : GatewayServiceRequest() {
    init {
        setMethodType(BaseRequestCreator.REQUEST_METHOD_GET)
        setContentType("application/json")
    }

    @Throws(UnknownHostException::class, GWSecurityException::class, SecureVaultException::class)
    override fun getRequestHeaders(): MutableMap<String, String> {
        // Base headers come first and addBMAHeaders adds to the same map, so the Accept value set
        // after them wins on any clash.
        val requestHeader = super.getRequestHeaders()
        super.addBMAHeaders(requestHeader)
        requestHeader[Utils.getStringForId(R.string.accept)] = "application/json"
        return requestHeader
    }

    override fun getResponseHandler(contentType: String): BaseResponseHandler {
        return UserAccessConfigurationParser()
    }

    override fun getURL(): String {
        // The cast throws ClassCastException unless mBaseInfoObj holds a UserAccessInfoObj.
        val obj = mBaseInfoObj as UserAccessInfoObj
        val strPath = Utils.getFormattedStringForId(
            R.string.user_access_url,
            Utils.convertFIIDfromDIFormat(obj.fiid), obj.fiCustomerId
        )
        return mStrBaseUrl + strPath
    }

}
