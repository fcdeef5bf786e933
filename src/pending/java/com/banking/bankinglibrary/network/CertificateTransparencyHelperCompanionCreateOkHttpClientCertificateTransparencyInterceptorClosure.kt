package com.banking.bankinglibrary.network

import com.appmattus.certificatetransparency.cache.AndroidDiskCache
import com.banking.bankinglibrary.utils.Utils
import hosts.PinnedHost
import pinning.CertificatePinningConfig
import transparency.CertificateTransparencyInterceptorBuilder

/**
 * Same setup as the verifier closure, but for the OkHttp interceptor builder; keep both in step
 * when pins or cache change.
 */
internal object CertificateTransparencyHelperCompanionCreateOkHttpClientCertificateTransparencyInterceptorClosure : (CertificateTransparencyInterceptorBuilder) -> Unit {
    private val trustManager get() = CertificatePinningConfig.trustManager
    private val pinnedHostnames get() = CertificatePinningConfig.pinnedHostnames
    private val context get() = Utils.appContext

    override fun invoke(configurator : CertificateTransparencyInterceptorBuilder) {
        pinnedHostnames.forEach {
            configurator.pins.add(PinnedHost(it))
        }
        configurator.enabled = true
        configurator.trustManager = trustManager
        // A new disk cache object is made on each call; it relies on the application context being
        // set first.
        configurator.cache = AndroidDiskCache(context)
    }
}
