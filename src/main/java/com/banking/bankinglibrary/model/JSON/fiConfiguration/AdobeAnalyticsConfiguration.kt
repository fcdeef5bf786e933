/*
 * Holds one enabled flag, which stays false unless the configuration sets it.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration

data class AdobeAnalyticsConfiguration(val enabled: Boolean = false) : FIConfiguration
