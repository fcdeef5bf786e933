/*
 * Creates the first authentication of a session, either with an alternate credential or with a
 * user name and password. The runtime type of mBaseInfoObj picks the body shape. The headers start
 * from the parent's, drop Authorization, and add quick-link headers when a recent unauthorised
 * link exists. The reply goes to an MFA authentication handler.
 */
package com.banking.bankinglibrary.model.request

import androidx.media.a_2

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.model.datacontainer.authentication.APXAuthentication
import com.banking.bankinglibrary.model.request.beans.AuthTokenAlternateInfoObj
import com.banking.bankinglibrary.model.request.beans.AuthTokenInfoObj
import com.banking.bankinglibrary.utils.Utils

import app.banking.QuickLinkUtils

import vault.CacheCleaner
import vault.FingerprintVault

import java.net.UnknownHostException

import api.responses.BaseResponseHandler
import api.responses.MfaAuthenticationHandler

class APXInitialAuthenticationRequest : APXAuthenticationRequest() {

    override fun getRequestBody(): String {
        // An AuthTokenAlternateInfoObj selects the alternate-credential body. Every other type
        // falls to the else branch, whose cast throws unless the object is an AuthTokenInfoObj.
        return if (mBaseInfoObj is AuthTokenAlternateInfoObj) {
            val obj = mBaseInfoObj as AuthTokenAlternateInfoObj

            // In this branch the device id is read from the fingerprint vault. The password branch
            // instead takes it from obj.consumerKey.
            val deviceId = CacheCleaner.get(FingerprintVault::class.java).getConsumerKey(a_2.M())
            jsonAdapter.toJson(APXAuthentication().apply {
                // The institution id is the FIID string resource passed through
                // convertFIIDfromDIFormat, the same value APXRequest sends as a header.
                institutionId = Utils.convertFIIDfromDIFormat(Utils.getStringForId(R.string.fiid))
                requestChannel = APXAuthentication.RequestChannel.MOBILE_APP
                privateDevice = true
                alternateCredentialType = BiometricUtils.getAlternateCredentialType(Utils.getApplicationContext())
                this.deviceId = deviceId
                alternateCredentialValue = obj.value
            })
        } else {
            val obj = mBaseInfoObj as AuthTokenInfoObj

            jsonAdapter.toJson(APXAuthentication().apply {
                this.institutionId = Utils.convertFIIDfromDIFormat(Utils.getStringForId(R.string.fiid))
                requestChannel = APXAuthentication.RequestChannel.MOBILE_APP
                privateDevice = true
                deviceId = obj.consumerKey
                userName = obj.userName
                password = obj.password
            })
        }
    }

    @Throws(UnknownHostException::class)
    override fun getRequestHeaders(): MutableMap<String, String> {
        val headers = super.getRequestHeaders()
        // This removal must come after super.getRequestHeaders(), because that call is what adds
        // Authorization. The request therefore goes out without a bearer header even if the
        // session holds a token.
        headers.remove(Utils.getStringForId(R.string.authorization))

        // Quick-link headers are added only while a recent unauthorised link exists. The
        // landing-page header carries that link's token.
        if (QuickLinkUtils.hasRecentUnauthorisedLink()) {
            val linkDetails = QuickLinkUtils.getLastUnauthorisedLink()
            headers[Utils.getStringForId(R.string.quickLinkLandingPage)] = linkDetails.token
            headers[Utils.getStringForId(R.string.quickLinkAppId)]      = "CMA"
        }

        return headers
    }

    override fun getResponseHandler(contentType: String): BaseResponseHandler {
        return MfaAuthenticationHandler()
    }

    override fun getURL(): String {
        return mStrBaseUrl + Utils.getStringForId(R.string.create_authentication_v1)
    }
}
