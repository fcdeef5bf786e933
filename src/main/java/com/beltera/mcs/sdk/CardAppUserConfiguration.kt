/*
 * User settings builder: builder, subscriberReferenceId, ssoPayload and build each return the same
 * companion-held instance, and the id and payload given are not kept.
 */
package com.beltera.mcs.sdk

class CardAppUserConfiguration {
    companion object {
        private val configuration = CardAppUserConfiguration()
        fun builder(): CardAppUserConfiguration {
            return configuration
        }
    }


    fun subscriberReferenceId(id: String): CardAppUserConfiguration {
        return configuration
    }

    fun ssoPayload(payload: String): CardAppUserConfiguration {
        return configuration
    }

    fun build(): CardAppUserConfiguration {
        return configuration
    }


}
