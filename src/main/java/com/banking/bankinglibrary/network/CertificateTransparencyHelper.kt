package com.banking.bankinglibrary.network

import com.appmattus.certificatetransparency.CTInterceptorBuilder
import okhttp3.Interceptor

/**
 * Certificate transparency for the Retrofit clients (ApiClient): an OkHttp interceptor that
 * checks the pinned hosts' certificates, set up by
 * CertificateTransparencyHelperCompanionCreateOkHttpClientCertificateTransparencyInterceptorClosure.
 * (The Volley stack does the same through CertificateTransparencyConnectionFactory.)
 */
class CertificateTransparencyHelper {

    companion object {

        @JvmStatic
        fun createOkHttpClientCertificateTransparencyInterceptor(): Interceptor {
            val builder = CTInterceptorBuilder()
            CertificateTransparencyHelperCompanionCreateOkHttpClientCertificateTransparencyInterceptorClosure.invoke(builder)
            return builder.build()
        }
    }
}
