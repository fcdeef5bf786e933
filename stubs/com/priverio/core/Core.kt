// Stand-in for the receipts SDK core (com.priverio.core), not available from a public repository.
// Plain types that let the app's code run; the SDK object itself (SensibillSDK) is in the app.
package com.priverio.core

import android.content.Context
import com.priverio.core.analytic.OnTrackEventListener
import com.priverio.core.configuration.FunctionalConfiguration
import com.priverio.rest.network.DefaultEnvironment
import com.priverio.tokenprovider.TokenProvider

enum class CoreState { STOPPED, INITIALIZED, STARTING, STARTED }

enum class LoginError { NETWORK_ERROR, INVALID_TOKEN, SERVER_ERROR, UNKNOWN }

interface SDKStartup {
    fun onSDKStarted()
    fun onSDKFailed(loginError: LoginError, message: String)
}

interface SDKInitializeListener {
    fun onInitialized()
    fun onInitializationFailed()
}


/** Everything the SDK needs to initialise, made by [InitializationBuilder]. */
class Initializer internal constructor(
    val context: Context,
    val environment: DefaultEnvironment,
    val configuration: FunctionalConfiguration?,
    val trackEventListener: OnTrackEventListener?,
    val tokenProvider: TokenProvider?
)

class InitializationBuilder(private val context: Context, private val environment: DefaultEnvironment) {
    private var configuration: FunctionalConfiguration? = null
    private var trackEventListener: OnTrackEventListener? = null
    private var tokenProvider: TokenProvider? = null

    fun configuration(configuration: FunctionalConfiguration): InitializationBuilder {
        this.configuration = configuration
        return this
    }

    fun onTrackEventListener(listener: OnTrackEventListener?): InitializationBuilder {
        trackEventListener = listener
        return this
    }

    fun authTokenProvider(provider: TokenProvider): InitializationBuilder {
        tokenProvider = provider
        return this
    }

    fun build(): Initializer =
        Initializer(context.applicationContext ?: context, environment, configuration, trackEventListener, tokenProvider)
}
