/*
 * Offers a builder-style chain for SDK configuration in which builder, each setter and build
 * ignore their arguments and return one shared instance from the companion object, so calls may
 * come in any order or be repeated.
 */
package com.beltera.mcs.sdk

import android.content.Context

class CardAppConfiguration {
    companion object {
        /**
         * Created once, on first use of the companion; every caller, whatever Context it passes,
         * gets this same object.
         */
        private val configuration = CardAppConfiguration()
        fun builder(context: Context): CardAppConfiguration {
            return configuration
        }
    }

    fun serverConfiguration(server: CardAppServerConfiguration): CardAppConfiguration {
        return configuration
    }

    fun deploymentConfiguration(deployment: CardAppDeploymentConfiguration): CardAppConfiguration {
        return configuration
    }

    fun appBranding(branding: CardAppBrandingConfiguration): CardAppConfiguration {
        return configuration
    }

    fun appADABranding(branding: CardAppBrandingConfiguration): CardAppConfiguration {
        return configuration
    }

    fun deviceConfiguration(device: CardAppDeviceConfiguration): CardAppConfiguration {
        return configuration
    }

    fun isMultiUserModeEnabled(enabled: Boolean): CardAppConfiguration {
        return configuration
    }

    fun build(): CardAppConfiguration {
        return configuration
    }

}
