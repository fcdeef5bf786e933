/*
 * Applies certificate-transparency settings to a hostname verifier builder. Each host in
 * CertificatePinningConfig.pinnedHostnames is included, failures count as errors, the pinning
 * trust manager is used and results are cached on disk in the app context. The private getters
 * have no backing field, so they re-read the config on every access.
 */
package com.banking.bankinglibrary.network

import com.appmattus.certificatetransparency.cache.AndroidDiskCache
import com.banking.bankinglibrary.utils.Utils
import pinning.CertificatePinningConfig
import com.appmattus.certificatetransparency.CTHostnameVerifierBuilder as CertificateTransparencyVerifierBuilder

internal object CertificateTransparencyHelperCompanionCheckForCertificateTransparencyClosure : (CertificateTransparencyVerifierBuilder) -> Unit {
    private val trustManager get() = CertificatePinningConfig.trustManager
    private val pinnedHostnames get() = CertificatePinningConfig.pinnedHostnames
    private val context get() = Utils.appContext

    override fun invoke(configurator: CertificateTransparencyVerifierBuilder) {
        pinnedHostnames.forEach { configurator.includeHost(it) }

        configurator.failOnError = true
        configurator.setTrustManager(trustManager)
        configurator.diskCache = AndroidDiskCache(context)

    }

}
