// Stand-in for the card-controls SDK's process lifecycle hook (com.beltera.mcs), not available
// from a public repository. It keeps track of the app's foreground state.
package com.beltera.mcs

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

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
