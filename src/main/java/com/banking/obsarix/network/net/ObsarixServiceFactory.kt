package com.banking.obsarix.network.net

import com.banking.core.net.Environment

import app.network.ApiClient
import app.request.SessionInfo

/**
 * Builds ObsarixAPI on the ApiClient network client set up from the session and environment.
 */
class ObsarixServiceFactory(sessionRepo: SessionInfo, environment: Environment)
    : ApiClient(sessionRepo, environment) {

    fun createObsarixAPI(): ObsarixAPI = networkClient.create(ObsarixAPI::class.java)

}
