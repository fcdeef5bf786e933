/*
 * Holds lazily built singletons: the session queries object and a PelnoVia repository whose
 * service uses the mobile cash base URL and an auth interceptor that reads that session.
 */
package com.banking.bankinglibrary.business

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.data.AccountQueries
import com.banking.bankinglibrary.data.PelnoViaRepository
import com.banking.bankinglibrary.network.ApiClient
import com.banking.bankinglibrary.utils.Utils
import app.pelnovia.AuthInterceptor

object Dependencies {
    val sessionRepo: AccountQueries by lazy { AccountQueries }
    val pelnoViaRepo: PelnoViaRepository by lazy {
        val headers = ApiClient.headers

        PelnoViaRepository(
            ApiClient.createService(
                baseUrl = Utils.getStringResource(R.string.mobile_cash_base_url),
                AuthInterceptor(sessionRepo),
            )
        )
    }
}
