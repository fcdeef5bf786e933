// Stand-in for the card network's in-app core SDK (com.pelvinex.mobileEnablement.inAppCore),
// not available from a public repository. Plain stand-in that lets the app's code run: it keeps
// the configuration and follows the process lifecycle.
package com.pelvinex.mobileEnablement.inAppCore

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

enum class VisaInAppEnvironment { Sandbox, Production }

data class VisaInAppConfig(val environment: VisaInAppEnvironment, val appId: String)

object VisaInAppCore {
    /** The configuration given at start-up, null before [configure]. */
    @JvmStatic
    var config: VisaInAppConfig? = null
        private set

    /** Whether the app is in the foreground (kept by [VisaInAppCoreApplicationObserver]). */
    @JvmStatic
    var inForeground: Boolean = false
        internal set

    @JvmStatic
    fun configure(context: Context, config: VisaInAppConfig) {
        require(config.appId.isNotBlank()) { "appId must not be blank" }
        this.config = config
    }
}

/** Tells the core SDK when the app comes to the foreground and goes to the background. */
class VisaInAppCoreApplicationObserver : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        VisaInAppCore.inForeground = true
    }

    override fun onStop(owner: LifecycleOwner) {
        VisaInAppCore.inForeground = false
    }
}
