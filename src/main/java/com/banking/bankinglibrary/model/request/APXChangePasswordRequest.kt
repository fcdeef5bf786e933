/*
 * Sends a password change. The body carries the mobile-app channel, the user name, the new
 * password and the old password, all taken from a ChangePasswordInfoObj. The inherited headers add
 * the bearer token, and an OK-status handler reads the reply.
 */
package com.banking.bankinglibrary.model.request

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.authentication.APXAuthentication
import com.banking.bankinglibrary.model.request.beans.ChangePasswordInfoObj
import com.banking.bankinglibrary.utils.Utils

import api.responses.BaseResponseHandler
import api.responses.OkStatusCodeResponseHandler as ChangePasswordHandler

class APXChangePasswordRequest : APXAuthenticationRequest() {

    override fun getRequestBody(): String {
        // mBaseInfoObj must be a ChangePasswordInfoObj before the body is built; any other bean
        // type makes this cast throw ClassCastException.
        val credentialPair = mBaseInfoObj as ChangePasswordInfoObj
        return jsonAdapter.toJson(APXAuthentication().apply {
            requestChannel = APXAuthentication.RequestChannel.MOBILE_APP
            userName = credentialPair.userName
            password = credentialPair.password
            oldPassword = credentialPair.oldPassword
        })
    }

    override fun getResponseHandler(contentType: String): BaseResponseHandler {
        return ChangePasswordHandler()
    }

    override fun getURL(): String {
        // The endpoint path comes from a string resource and is appended directly to the base URL
        // with no separator added.
        return mStrBaseUrl + Utils.getStringForId(R.string.change_password_oob_create_authentication_v1)
    }
}
