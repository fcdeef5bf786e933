/*
 * Bundles session, vendor, activity and device details with a biometric-login flag into one
 * immutable data value.
 */
package com.banking.core.models.request

data class MeltaTecRequestBody(
    val customerSessionId: String,
    val vendorId: String,
    val activityType: String,
    val activityName: String,
    val deviceModel: String,
    val biometricLogin: Boolean,
    val sdkVersion: String,
)
