package com.banking.bankinglibrary.network

import app.pelnovia.PelnoViaApi
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils
import com.squareup.moshi.Moshi
import app.network.HttpSimInterceptor
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory as DefaultAdapterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object ApiClient {
    /**
     * The Moshi the next services are built with; Utils.setDemoMode replaces it with a fresh one
     * from createCache when the mode changes.
     */
    @JvmField
    var activeCache: Moshi = createCache()

    /** Services by key; cleared by Utils.setDemoMode so they are rebuilt for the new mode. */
    @JvmField
    val cache = mutableMapOf<String, Any>()

    /** Extra request headers, read by Dependencies. */
    @JvmField
    val headers = mutableMapOf<String, String>()

    @JvmStatic
    fun createService(baseUrl: String, vararg interceptors: Interceptor): PelnoViaApi {
        // The key ignores the interceptors, so a later call with the same base URL gets the cached
        // service built with the first call's interceptors.
        val cacheKey = PelnoViaApi::class.java.name + "|" + baseUrl

        return if (cache.containsKey(cacheKey)) {
            cache[cacheKey] as PelnoViaApi
        } else {
            //APIs are created with Retrofit
            val builder = Retrofit.Builder()

            builder.baseUrl(baseUrl)

            val client = OkHttpClient()

            val clientBuilder = client.newBuilder()

            if (Utils.demoModeEnabled) {
                Utils.loadDemoResponses()
                clientBuilder.addInterceptor(HttpSimInterceptor())
            }
            // Interceptors run in the order added: the demo simulator first, then the caller's,
            // then certificate transparency last.
            for (i in interceptors) {
                clientBuilder.addInterceptor(i)
            }
            var ctEnabled = false
            // If the resource can't be read, certificate transparency stays off.
            try {
                ctEnabled = Utils.getBooleanResource(R.bool.certificate_transparency_enabled)
            } catch (e: Exception) {
                e.message
                Utils.logIfEnabled()
            }
            if (ctEnabled) {
                clientBuilder.addInterceptor(
                    CertificateTransparencyHelper.createOkHttpClientCertificateTransparencyInterceptor()
                )
            }
            builder.client(clientBuilder.build())
            // The factory holds the current activeCache, so reassigning activeCache later leaves
            // cached services unchanged.
            builder.addConverterFactory(MoshiConverterFactory.create(activeCache))

            val service = builder.build().create(PelnoViaApi::class.java)

            cache[cacheKey] = service

            service
        }
    }

    @JvmStatic
    fun createCache(): Moshi {
        val builder = Moshi.Builder()
        builder.add(DefaultAdapterFactory())

        val adapter = MoshiDateAdapter()

        // Registers the @ToJson and @FromJson methods declared on the date adapter
        builder.add(adapter)

        return builder.build()
    }
}
