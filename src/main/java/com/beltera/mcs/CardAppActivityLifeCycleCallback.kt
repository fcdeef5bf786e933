/*
 * Implements Application.ActivityLifecycleCallbacks with all seven callbacks left empty, so
 * registering it with an application changes nothing in any activity's lifecycle.
 */
package com.beltera.mcs

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Internal, so only code in this module can construct and register it.
 */
internal class CardAppActivityLifeCycleCallback : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
