/*
 * Device settings builder whose builder, setters and build each return the one companion-held
 * instance; the push token, icon value and unique id passed in are not stored.
 */
package com.beltera.mcs.sdk

class CardAppDeviceConfiguration {
    companion object {
        private val configuration = CardAppDeviceConfiguration()
        fun builder(): CardAppDeviceConfiguration {
            return configuration
        }
    }

    fun pushNotificationToken(token: String): CardAppDeviceConfiguration {
        return configuration
    }

      fun appIcon(icon: Int): CardAppDeviceConfiguration {
        return configuration
    }

    fun deviceUniqueId(id: String): CardAppDeviceConfiguration {
        return configuration
    }

    fun build(): CardAppDeviceConfiguration {
        return configuration
    }
}
