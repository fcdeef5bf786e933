/*
 * Builds the Retrofit instance used to call the banking API, and an OkHttp interceptor that adds
 * session headers and a signed Authorization value to each request. Construction stores the
 * session source and environment in companion fields and builds one Retrofit that all instances
 * share, so the latest construction wins. invalidate rebuilds that Retrofit from the stored
 * values, and createAPI called afterwards yields an EpoxyApi bound to the new client. In demo mode
 * a simulator interceptor answers requests before the header interceptor runs.
 */
package app.network

import logging.AppLogger
import com.banking.bankinglibrary.network.MoshiDateAdapter as DateJsonAdapter
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.net.Environment
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory as AdapterFactory
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import app.request.SessionInfo
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

open class ApiClient(sessionRepo: SessionInfo, environment: Environment) {

    /**
     * Reads the companion field on each access, so it reflects the latest construction or
     * invalidate call, not the client that existed when this instance was made.
     */
    val networkClient: Retrofit
        get() = retrofit

    /**
     * Each call creates a new proxy from the current Retrofit; a proxy obtained earlier stays
     * bound to the Retrofit it came from and does not follow a later invalidate.
     */
    fun createAPI(): EpoxyApi {
        return networkClient.create(EpoxyApi::class.java)
    }

    companion object {
        const val REQUEST_TIMEOUT_READ: Long = 60
        const val IS_VALID_RESPONSE: String = "is_Valid_Response"
        private lateinit var retrofit: Retrofit
        private lateinit var environment: Environment
        private lateinit var sessionRepo: SessionInfo

        /**
         * Does nothing before the first construction; after it, environment and sessionRepo are
         * also set, because init assigns them before retrofit, so the rebuild never reads an
         * uninitialized lateinit.
         */
        @JvmStatic
        fun invalidate() {
            if (::retrofit.isInitialized) {
                retrofit = createRetrofit(environment, buildHttpClient(sessionRepo))
            }
        }

        internal fun buildHttpClient(sessionRepo: SessionInfo): OkHttpClient {
            val builder = OkHttpClient.Builder()

            // OkHttp runs application interceptors in the order they are added, so the simulator
            // comes first; it returns its own response without calling proceed, so in demo mode
            // HeaderInterceptor and the network are not reached.
            if (Utils.demoModeEnabled) {
                AppLogger.writer.log("Demo App, adding HttpSimRetrofitInterceptor")
                builder.addInterceptor(HttpSimInterceptor())
            }

            builder.addInterceptor(HeaderInterceptor(sessionRepo))
            builder.connectTimeout(REQUEST_TIMEOUT_READ, TimeUnit.SECONDS)

            return builder.build()
        }

        private fun createRetrofit(environment1: Environment, client: OkHttpClient): Retrofit {
            val builder = Retrofit.Builder()
                .baseUrl(environment1.getApiURI())
                .client(client)
            val moshiBuilder = Moshi.Builder()
            moshiBuilder.add(AdapterFactory())
            // nullSafe maps a JSON null to a null Date, and a null Date to JSON null, without
            // invoking the date adapter.
            moshiBuilder.add(Date::class.java, DateJsonAdapter().nullSafe())
            val moshi = moshiBuilder.build()
            builder.addConverterFactory(MoshiConverterFactory.create(moshi))

            return builder.build()
        }

    }

    init {
        Companion.sessionRepo = sessionRepo
        Companion.environment = environment
        retrofit = createRetrofit(environment, buildHttpClient(sessionRepo))
    }

    /**
     * Runs once per request; it keeps every header the caller set, such as Cache-Control from
     * EpoxyApi annotations, and appends the session headers after them.
     */
    internal class HeaderInterceptor(private val sessionRepo: SessionInfo) : Interceptor {
        private val methodOther = 1
        private val methodGet = 2
        private val methodDelete = 3
        private val methodPut = 4
        private val transactionIdHeader = "transactionId"
        private val institutionIdHeader = "institutionId"
        private val userAgentHeader = "User-Agent"
        private val originatingIpHeader = "originatingIp"
        private val sessionIdHeader = "sessionId"
        private val offeringIdHeader = "offeringId"
        private val institutionUserIdHeader = "institutionUserId"
        private val authorizationHeader = "Authorization"
        private val intuitOfferingIdHeader = "intuit_offeringid"
        private val acceptLanguageHeader = "Accept-Language"
        private val appIdHeader = "appId"
        private val callingAppIdHeader = "callingAppId"

        override fun intercept(chain: Interceptor.Chain): Response {
            val original = chain.request()

            val requestBuilder = original.newBuilder()


            val builder = Headers.Builder()
            // Request customization: add request headers

            for (header in original.headers) {
                // Headers.Builder.add appends rather than replaces, so a caller-set header with
                // one of the names below is sent twice.
                builder.add(header.first, header.second)
            }

            builder.add(institutionIdHeader, sessionRepo.getFiid())
            builder.add(sessionIdHeader, sessionRepo.getSessionId())
            builder.add(institutionUserIdHeader, sessionRepo.getCustomerId())
            builder.add(userAgentHeader, sessionRepo.getUserAgent())
            builder.add(originatingIpHeader, sessionRepo.getDeviceInfo() ?: "")
            builder.add(offeringIdHeader, sessionRepo.getClientId())
            builder.add(transactionIdHeader, sessionRepo.getTransactionId())
            builder.add(acceptLanguageHeader, sessionRepo.getAcceptLanguage())
            // The same API key goes out as both appId and callingAppId, and the client id as both
            // offeringId and intuit_offeringid.
            builder.add(appIdHeader, sessionRepo.getApiKey())
            builder.add(callingAppIdHeader, sessionRepo.getApiKey())
            builder.add(intuitOfferingIdHeader, sessionRepo.getClientId())

            // POST maps to methodOther as well
            val method = when (original.method.uppercase(Locale.getDefault())) {
                "GET" -> methodGet
                "PUT" -> methodPut
                "DELETE" -> methodDelete
                else -> methodOther
            }

            // Signed over the method code and the full URL string, including its query; a request
            // method of "post" uppercases to POST and falls to code 1, while GET gives 2.
            builder.add(authorizationHeader, sessionRepo.generateAuthorizationHeader(method, original.url.toString()))

            val headers = builder.build()
            requestBuilder.headers(headers)

            val request = requestBuilder.build()
            val response = chain.proceed(request)
            val responsebuilder: Response.Builder


            // The match is case-sensitive; a response whose transactionId differs or is missing is
            // still returned, only marked "false" instead of "true".
            if (request.header(transactionIdHeader).equals(response.header(transactionIdHeader), ignoreCase = false)) {
                responsebuilder = response.newBuilder()
                    .addHeader(IS_VALID_RESPONSE, "true")

                return responsebuilder
                    .build()
            } else {
                responsebuilder = response.newBuilder()
                    .addHeader(IS_VALID_RESPONSE, "false")

                return responsebuilder
                    .build()
            }
        }
    }


}
