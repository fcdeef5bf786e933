/*
 * Builds a POST that unlocks a user identified by FIID, auth id and user id. The import alias
 * makes UserUnlockResponseHandler the same OkStatusCodeResponseHandler used by the unhold request,
 * so both calls share reply handling.
 */
package com.banking.bankinglibrary.model.request

import api.responses.BaseResponseHandler
import api.responses.OkStatusCodeResponseHandler as UserUnlockResponseHandler
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.UserUnlockInfoObj
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException
import java.net.UnknownHostException

internal class UserUnlockRequest : GatewayServiceRequest() {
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
        return UserUnlockResponseHandler()
    }

    override fun getURL(): String {
        // The cast fails unless mBaseInfoObj is a UserUnlockInfoObj. As with the password reset,
        // the FIID comes pre-converted from the bean's getter rather than through
        // convertFIIDfromDIFormat here.
        val obj = mBaseInfoObj as UserUnlockInfoObj
        val strPath = Utils.getFormattedString(
            R.string.user_access_unlock_url,
            obj.fIID, obj.authId, obj.userId
        )
        return mStrBaseUrl + strPath
    }

}
