// Stand-in for the card-controls SDK's lifecycle hooks (com.beltera.mcs), not available from a
// public repository. They keep track of the app's foreground state and current activity.
package com.beltera.mcs

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

/** Process lifecycle observer: whether the app is in the foreground. */
class CardAppLifeCycleOwner : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        inForeground = true
    }

    override fun onStop(owner: LifecycleOwner) {
        inForeground = false
    }

    companion object {
        @JvmStatic
        var inForeground: Boolean = false
            private set
    }
}

/** Activity callbacks: the activity currently resumed. */
class CardAppActivityLifeCycleCallback : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        if (current?.get() === activity) current = null
    }

    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private var current: WeakReference<Activity>? = null

        @JvmStatic
        val currentActivity: Activity?
            get() = current?.get()
    }
}
