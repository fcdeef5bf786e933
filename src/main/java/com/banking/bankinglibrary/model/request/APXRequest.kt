/*
 * Base for APX JSON requests. It fixes the content type and builds the common headers: a fresh
 * transaction id, the app id under two header names, the session key and the converted FIID. An
 * originating IP header is added when the base URL does not start with "https". getTidHeaderName
 * returns the same resource name used for the transaction-id header.
 */
package com.banking.bankinglibrary.model.request

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

import app.banking.AppNames

import java.net.UnknownHostException
import java.util.HashMap

import app.session.SessionManager

abstract class APXRequest : BaseRequestCreator() {

    init {
        contentType = "application/json"
    }

    @Throws(UnknownHostException::class)
    override fun getCommonHeaders(): MutableMap<String, String> {
        val headers = HashMap<String,String>()
        // A new UUID is generated on every call, so each built request gets its own transaction
        // id.
        headers.put(Utils.getStringForId(R.string.transactionId), Utils.getUUID())
        headers.put(Utils.getStringForId(R.string.callingAppId), AppNames.getAppId())
        headers.put(Utils.getStringForId(R.string.appId), AppNames.getAppId())
        headers.put(Utils.getStringForId(R.string.sessionId), SessionManager.getInstance().sessionKey)
        headers.put(Utils.getStringForId(R.string.intuit_payment_fiid), Utils.convertFIIDfromDIFormat(Utils.getStringForId(R.string.fiid)))

        if (!mStrBaseUrl.startsWith("https")) {
            // When no local IP address is found, header building stops with UnknownHostException
            // and no headers are returned.
            val ip = Utils.getLocalIpAddress() ?: throw UnknownHostException()
            headers.put(Utils.getStringForId(R.string.originatingIpAddress), ip)
        }

        return headers
    }

    override fun getTidHeaderName(): String {
        return Utils.getStringForId(R.string.transactionId)
    }

}
