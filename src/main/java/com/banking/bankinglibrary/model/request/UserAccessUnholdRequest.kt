/*
 * Builds a POST that lifts a hold on a user's access, addressed by FIID, customer id and user id
 * in the path. It declares text/plain content yet asks for JSON through the Accept header, and
 * OkStatusCodeResponseHandler handles the reply.
 */
package com.banking.bankinglibrary.model.request

import api.responses.BaseResponseHandler
import api.responses.OkStatusCodeResponseHandler
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.UserAccessUnholdInfoObj
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException
import java.net.UnknownHostException

internal class UserAccessUnholdRequest : GatewayServiceRequest() {
    init {
        setMethodType(BaseRequestCreator.REQUEST_METHOD_POST)
        setContentType("text/plain")
    }

    @Throws(UnknownHostException::class, GWSecurityException::class, SecureVaultException::class)
    override fun getRequestHeaders(): MutableMap<String, String> {
        val requestHeader = super.getRequestHeaders()
        super.addBMAHeaders(requestHeader)
        requestHeader[Utils.getStringForId(R.string.accept)] = "application/json"
        return requestHeader
    }

    override fun getResponseHandler(contentType: String): BaseResponseHandler {
        return OkStatusCodeResponseHandler()
    }

    override fun getURL(): String {
        // mBaseInfoObj must be a UserAccessUnholdInfoObj or the cast throws. Its fiid is converted
        // from DI format here, and the three placeholders are filled in order: FIID, customer id,
        // user id.
        val obj = mBaseInfoObj as UserAccessUnholdInfoObj
        val strPath = Utils.getFormattedStringForId(
            R.string.user_access_unhold_url,
            Utils.convertFIIDfromDIFormat(obj.fiid), obj.fiCustomerId, obj.userId)
        return mStrBaseUrl + strPath
    }

}
