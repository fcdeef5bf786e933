/*
 * Builds a PUT that resets a user's password and routes the reply to UserResetPasswordHandler.
 * Headers follow the pattern of the other gateway requests here: base headers, then BMA headers,
 * then a JSON Accept. The request itself is declared text/plain.
 */
package com.banking.bankinglibrary.model.request

import api.responses.BaseResponseHandler
import api.responses.UserResetPasswordHandler
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.UserResetPasswordInfoObj
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException
import java.net.UnknownHostException

internal class UserResetPasswordRequest : GatewayServiceRequest() {
    init {
        setMethodType(BaseRequestCreator.REQUEST_METHOD_PUT)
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
        return UserResetPasswordHandler()
    }

    override fun getURL(): String {
        val obj = mBaseInfoObj as UserResetPasswordInfoObj
        // obj.fIID is already converted from DI format by the bean's getter, so it is passed as
        // is. The template takes FIID, auth id, user id and destination id in that order.
        val strPath = Utils.getFormattedString(
            R.string.user_access_reset_password_url,
            obj.fIID, obj.authId, obj.userId, obj.destinationId
        )
        return mStrBaseUrl + strPath
    }

}
