/*
 * Applies the same settings as the hostname-verifier closure, but to an OkHttp
 * certificate-transparency interceptor builder. Every pinned hostname is included, failOnError is
 * set, the pinning trust manager is used and a disk cache in the app context is attached. Changing
 * the host list or trust manager here does not change the other closure, so the two need editing
 * together.
 */
package com.banking.bankinglibrary.network

import com.appmattus.certificatetransparency.cache.AndroidDiskCache
import com.banking.bankinglibrary.utils.Utils
import pinning.CertificatePinningConfig
import com.appmattus.certificatetransparency.CTInterceptorBuilder as CertificateTransparencyInterceptorBuilder

internal object CertificateTransparencyHelperCompanionCreateOkHttpClientCertificateTransparencyInterceptorClosure : (CertificateTransparencyInterceptorBuilder) -> Unit {
    private val trustManager get() = CertificatePinningConfig.trustManager
    private val pinnedHostnames get() = CertificatePinningConfig.pinnedHostnames
    private val context get() = Utils.appContext

    override fun invoke(configurator : CertificateTransparencyInterceptorBuilder) {
        pinnedHostnames.forEach {
            configurator.includeHost(it)
        }
        configurator.failOnError = true
        configurator.setTrustManager(trustManager)
        configurator.diskCache = AndroidDiskCache(context)
    }
}
