/*
 * Runs one deferred action, picked by kind, against a target that the chosen branch casts to the
 * type it needs. Kind 0 relaunches an activity: from API P up it calls recreate directly, and on
 * older levels it tries a reflection route through ActivityRecreateHelper, falling back to
 * recreate when a piece is missing or the route throws. The other kinds dispatch process lifecycle
 * events, request a Firebase installation id, focus a search view, hand a computed string to a
 * callback, swap a loading shimmer for the registration view, or run a DeferredAction. The
 * file-level suppression lets this file reach members outside normal Kotlin visibility.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.tasks

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.lifecycle.ProcessLifecycleOwner
import app.bridge.callbacks.CallbackHolder
import app.scheduling.DeferredAction
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.banking.obsarix.flow.registration.controller.CryptoRegistrationController
import com.google.android.material.search.SearchView
import com.google.firebase.installations.FirebaseInstallations

/**
 * kind must match the target's type, because each branch casts unchecked and a mismatch throws
 * ClassCastException; kind 3 and any unlisted value go to the DeferredAction branch.
 */
class FinishTask(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as Activity
                if (!activity.isFinishing) {
                    val version = Build.VERSION.SDK_INT
                    if (version >= Build.VERSION_CODES.P) {
                        activity.recreate()
                    } else {
                        // On API 26 and 27 the relaunch goes through recreateMethod; on older
                        // levels it is enough to have recordField or tokenField, and activity.recreate()
                        // is called inside the hooks.
                        val isLifecycleChanged = version == Build.VERSION_CODES.O || version == Build.VERSION_CODES.O_MR1
                        // Relaunches through reflection; a missing piece or any failure falls back to a plain recreate
                        val method = if ((!isLifecycleChanged || ActivityRecreateHelper.recreateMethod != null) && (ActivityRecreateHelper.recordField != null || ActivityRecreateHelper.tokenField != null)) {
                            try {
                                // A null from either map lookup yields true, which means the plain
                                // activity.recreate() at the end runs instead.
                                val activityThread = ActivityRecreateHelper.activityThreadMap.get(activity)
                                if (activityThread == null) {
                                    true
                                } else {
                                    val activityRecord = ActivityRecreateHelper.activityRecordMap.get(activity)
                                    if (activityRecord == null) {
                                        true
                                    } else {
                                        val application = activity.application
                                        val callbacks = ActivityRecreateHelper.LifecycleCallbacks(activity)
                                        // The callbacks are registered before the relaunch starts,
                                        // so they receive the lifecycle events that the relaunch
                                        // produces.
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        val mainHandler = ActivityRecreateHelper.mainHandler
                                        // The token is set on the main thread through a post; the
                                        // unregister post below joins the same queue later, so the
                                        // token is always assigned before the callbacks are
                                        // removed.
                                        mainHandler.post(Runnable { callbacks.currentlyRecreatingToken = activityThread })
                                        try {
                                            if (isLifecycleChanged) {
                                                ActivityRecreateHelper.recreateMethod!!.invoke(activityRecord, activityThread, null as Any?, null, 0, false, null, null, false, false)
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            // finally queues the unregister even if invoke throws;
                                            // that throw then reaches the catch, which returns
                                            // true, so a plain recreate still follows.
                                            mainHandler.post(Runnable { application.unregisterActivityLifecycleCallbacks(callbacks) })
                                        }
                                        // false means the reflection route handled the relaunch,
                                        // so no second recreate runs.
                                        false
                                    }
                                }
                            } catch (e: Throwable) {
                                true
                            }
                        } else {
                            true
                        }
                        if (method) {
                            activity.recreate()
                        }
                    }
                }
            }
            // Pause is dispatched before stop, the same order a real lifecycle uses.
            1 -> (target as ProcessLifecycleOwner).run { dispatchPauseIfNeeded(); dispatchStopIfNeeded() }

            // The returned Task is dropped; the call only starts the id request.
            7 -> (target as FirebaseInstallations).getId()

            6 -> (target as SearchView).requestFocusAndShowKeyboard()

            5 -> {
                val holder = target as CallbackHolder
                var callback: ((String) -> Unit)? = null
                var factor = 0
                var branch = 9
                var keyText = "0"
                val altKeyText: String
                // parseInt("0") is 0, so the else branch runs: the callback comes from holder,
                // factor becomes 29, branch 11 and altKeyText "23".
                if (Integer.parseInt("0") != 0) {
                    altKeyText = "0"
                } else {
                    callback = holder.callback
                    factor = 29
                    branch = 11
                    altKeyText = "23"
                }
                val key: Int
                // branch is 11, so key = 29 * 3 = 87 and keyText stays "0".
                if (branch != 0) {
                    key = factor * 3
                } else {
                    keyText = altKeyText
                    key = 1
                }
                var modulus = 1
                val multiplier: Int
                // keyText is still "0", so the else branch runs: modulus comes from a_2.v0() and
                // multiplier is 4.
                if (Integer.parseInt(keyText) != 0) {
                    multiplier = 1
                } else {
                    modulus = androidx.media.a_2.v0()
                    multiplier = 4
                }
                // Decodes the message with the computed key and hands it to the callback
                callback!!.invoke(
                    androidx.media.a_2.w0(
                        key,
                        if (multiplier * modulus % modulus == 0) "49569=>5\u0011%55,6.\u00153)=?8d6=;1%' n!\$\"=\$s"
                        else androidx.media.a_2.w0(117, "322jcmmn9dke719ec152:2=>7k?uu(%'# -~.*)")
                    )
                )
            }

            4 -> {
                with(target as CryptoRegistrationController) {
                    // The animation is stopped explicitly, then the placeholder root is hidden and
                    // the registration view is shown in its place.
                    activityBinding.shimmer.shimmerLayout.stopShimmer()
                    activityBinding.shimmer.rootLayout.visibility = View.GONE
                    activityBinding.registrationView.visibility = View.VISIBLE
                }
            }

            2 -> {
                val appDatabase_Impl = target as androidx.room.RoomDatabase
                throw NullPointerException()
            }

            else -> (target as DeferredAction.Trigger).outer.also {
                // scheduled is cleared before perform, so the flag already reads false while
                // perform runs, including any rescheduling done from inside it.
                it.scheduled = false
                it.perform()
            }
        }
    }
}
