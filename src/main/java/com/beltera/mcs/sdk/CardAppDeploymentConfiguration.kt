/*
 * Builder-style deployment settings: builder, the four token and key setters and build all discard
 * their inputs and return the single instance kept in the companion, so no token or key is stored.
 */
package com.beltera.mcs.sdk

class CardAppDeploymentConfiguration {

    companion object {
        private val configuration = CardAppDeploymentConfiguration()
        fun builder(): CardAppDeploymentConfiguration {
            return configuration
        }
    }

    fun appToken(token: String): CardAppDeploymentConfiguration {
        return configuration
    }

    fun fiToken(token: String): CardAppDeploymentConfiguration {
        return configuration
    }

    fun deploymentToken(token: String): CardAppDeploymentConfiguration {
        return configuration
    }

    fun googleAPIKey(apiKey: String): CardAppDeploymentConfiguration {
        return configuration
    }

    fun build(): CardAppDeploymentConfiguration {
        return configuration
    }


}
