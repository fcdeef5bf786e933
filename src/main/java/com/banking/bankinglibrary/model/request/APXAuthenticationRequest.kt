/*
 * Base class for APX authentication requests. Each subclass shares one Moshi-backed JSON adapter
 * and a fixed method type. Its headers are the common APX headers, plus a bearer Authorization
 * header whenever the session holds an access token.
 */
package com.banking.bankinglibrary.model.request

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.authentication.APXAuthenticationJsonAdapter
import com.banking.bankinglibrary.utils.Utils
import com.squareup.moshi.Moshi

import java.net.UnknownHostException

import app.session.SessionManager

abstract class APXAuthenticationRequest : APXRequest() {
    /**
     * Built once per request instance with a plain Moshi instance, and used by every subclass to
     * serialize its APXAuthentication body.
     */
    val jsonAdapter: APXAuthenticationJsonAdapter = APXAuthenticationJsonAdapter(Moshi.Builder().build())

    init {
        methodType = 1
    }

    @Throws(UnknownHostException::class)
    override fun getRequestHeaders(): MutableMap<String, String> {
        val headers = getCommonHeaders()

        // The token is looked up in the session flags under a resource-string key. A missing entry
        // gives null, so no Authorization header is added rather than one reading "Bearer null".
        val accessToken = SessionManager.getInstance().flags[Utils.getStringForId(R.string.authorization_token)]
        if (accessToken != null) {
            headers[Utils.getStringForId(R.string.authorization)] = "Bearer $accessToken"
        }
        return headers
    }
}
