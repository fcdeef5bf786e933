/*
 * Server settings builder in which builder, publicKeys, endPoint, disableSSL and build all return
 * the one shared companion instance; the keys, endpoint and SSL flag passed in are not kept.
 */
package com.beltera.mcs.sdk

class CardAppServerConfiguration {
    companion object {
        private val configuration = CardAppServerConfiguration()
        fun builder(): CardAppServerConfiguration {
            return configuration
        }
    }

    fun publicKeys(publicKeys: Array<String>?): CardAppServerConfiguration {
        return configuration
    }

    fun endPoint(endPoint: String): CardAppServerConfiguration {
        return configuration
    }

    fun disableSSL(enable: Boolean): CardAppServerConfiguration {
        return configuration
    }

    fun build(): CardAppServerConfiguration {
        return configuration
    }
}
