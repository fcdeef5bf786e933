/*
 * Routes four unrelated callback interfaces onto one object whose behaviour depends on the runtime
 * type of target, so each callback casts target to the one type it expects and a mismatch throws
 * ClassCastException. Activity results are routed by kind. Kind 2 re-checks a permission before
 * starting the PhotoBridge camera. Any other kind treats the result as a Boolean grant for a
 * QrBridge: a grant opens the photo picker, and a denial consults a stored setting and then starts
 * a document-picker session. The remaining callbacks close a PridaliaZelleActivity, set up push
 * destinations or toggle SearchBar focus.
 */
package com.banking.bankinglibrary.activities

import android.content.pm.PackageManager
import android.view.accessibility.AccessibilityManager.TouchExplorationStateChangeListener
import app.bridge.callbacks.BridgePermissions
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.media.a_2
import app.bridge.callbacks.PhotoBridge
import app.bridge.callbacks.QrBridge
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.banking.bankinglibrary.webinterface.PushDestinationJSInterface
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.search.SearchBar
import compat.PermissionCompat
import app.dialogs.StorageHolder
import org.json.JSONObject

/**
 * Shared callback object; [target] is the object the callback acts on and
 * [kind] selects which activity-result handler runs.
 */
class CallbackWrapper(val target: Any, val kind: Int) :
    ErrorDialogFragment.ActionListener, OnCompleteListener<Any?>, ActivityResultCallback<Any?>,
    TouchExplorationStateChangeListener {

    /**
     * Only kind 2 is special-cased, so every other value, including 0 or a negative number, falls
     * into the QrBridge branch; callers must pair each kind with the matching target type.
     */
    override fun onActivityResult(param: Any?) {
        when (kind) {
            2 -> {
                // The ActivityResult is cast but never read. The camera decision comes from
                // querying the current permission state, so a cancelled result still launches the
                // camera if access is already held.
                val it = param as ActivityResult
                val photoBridge = target as PhotoBridge
                val context = photoBridge.fragment.requireContext()
                a_2.v0().let { seed ->
                    a_2.w0(115, if (seed * 3 % seed != 0) androidx.media.a_2.w0(120, "") else "")
                }
                // Launch the camera only when the permission is granted
                if (PermissionCompat.checkSelfPermission(
                        context,
                        a_2.v0().let { seed ->
                            a_2.w0(3, if (seed * 4 % seed != 0) a_2.w0(42, "") else "")
                        }
                    ) == PackageManager.PERMISSION_GRANTED
                )
                    photoBridge.launchCamera()
            }
            else -> {
                // In this branch the launcher delivers a Boolean grant flag, and a null result
                // fails the cast.
                val isSuccess = param as Boolean
                val qrBridge = target as QrBridge
                val fragment: BridgeFragment = qrBridge.fragment
                // On a grant, the page is notified and then the picker opens. On a denial, a
                // stored setting decides whether the page is told first, and a document-picker
                // session follows either way.
                if (isSuccess) {
                    val firstSeed: Int
                    val firstKey: Int
                    if (Integer.parseInt("") != 0) {
                        firstSeed = 1
                        firstKey = 1
                    } else {
                        firstSeed = a_2.v0()
                        firstKey = 297
                    }
                    a_2.w0(firstKey, if (firstSeed * 3 % firstSeed == 0) "" else androidx.media.a_2.w0(94, ""))
                    val secondKey = if (Integer.parseInt("") != 0) 1 else 189
                    a_2.v0().let { seed ->
                        a_2.w0(secondKey, if (seed * 2 % seed != 0) a_2.w0(114, "") else "")
                    }
                    val targetFragment: BridgeFragment? = if (Integer.parseInt("") != 0) null else fragment
                    var factor = 1
                    val seed: Int
                    if (Integer.parseInt("") != 0) {
                        seed = 1
                    } else {
                        seed = a_2.v0()
                        factor = 4
                    }
                    // The event reaches the page before openPhotoPicker runs, so the script side
                    // learns of the grant ahead of any picker result.
                    targetFragment!!.sendEvent(
                        a_2.w0(5, if (factor * seed % seed != 0) a_2.w0(74, "") else "")
                    )
                    qrBridge.openPhotoPicker()
                } else {
                    val firstSeed: Int
                    val firstKey: Int
                    if (Integer.parseInt("") != 0) {
                        firstSeed = 1
                        firstKey = 1
                    } else {
                        firstSeed = a_2.v0()
                        firstKey = 1269
                    }
                    a_2.w0(firstKey, if (firstSeed * 4 % firstSeed == 0) "" else androidx.media.a_2.w0(11, ""))
                    val secondKey = if (Integer.parseInt("") != 0) 1 else 63
                    a_2.v0().let { seed ->
                        a_2.w0(secondKey, if (5 * seed % seed == 0) "" else a_2.w0(55, ""))
                    }
                    val context = fragment.requireContext()
                    val settingKeyId = if (Integer.parseInt("") != 0) 1 else -25
                    val settingKey = a_2.v0().let { seed ->
                        a_2.w0(settingKeyId, if (3 * seed % seed == 0) "" else androidx.media.a_2.w0(111, ""))
                    }
                    val imagePickerScript: String?
                    val scriptKey: Int
                    if (Integer.parseInt("") != 0) {
                        imagePickerScript = null
                        scriptKey = 0
                    } else {
                        // The setting is read through the shared StorageHolder accessor using the
                        // fragment's context, with a key produced by a_2.w0.
                        imagePickerScript = StorageHolder.accessor.readSetting(context, settingKey)
                        scriptKey = 39
                    }
                    a_2.v0().let { seed ->
                        a_2.w0(scriptKey * 29, if (seed * 4 % seed != 0) a_2.w0(54, "") else "")
                    }

                    // Without a usable stored script, report back to the bridge first
                    if (imagePickerScript!!.isEmpty() || a_2.v0().let { seed ->
                            imagePickerScript.contains(a_2.w0(13, if (seed * 5 % seed == 0) "" else a_2.w0(26, "")), true)
                        }
                    ) {
                        // The payload holds two entries, the second with an empty-string value. It
                        // is handed to the bridge for delayed JavaScript evaluation rather than
                        // run immediately.
                        JSONObject().apply {
                            put(
                                a_2.v0().let { seed ->
                                    a_2.w0(5, if (seed * 2 % seed != 0) a_2.w0(91, "") else "")
                                },
                                a_2.v0().let { seed ->
                                    a_2.w0(162, if (seed * 5 % seed == 0) "" else a_2.w0(111, ""))
                                }
                            )
                            put(
                                a_2.v0().let { seed ->
                                    a_2.w0(4, if (seed * 4 % seed != 0) a_2.w0(76, "") else "")
                                }, ""
                            )
                            if (Integer.parseInt("") == 0) {
                                qrBridge.evaluateJsDelayed(this)
                            }
                        }
                        // Once the report is queued, the bridge's jsEvaluator is detached from
                        // BridgePermissions for this fragment.
                        BridgePermissions.unregister(fragment, qrBridge.jsEvaluator)
                    }
                    // Runs whether or not the report was sent, so every denial ends in a session
                    // tied to the document-picker launcher.
                    ServiceLocator.createSession(fragment, qrBridge.documentPickerLauncher)
                }
            }
        }
    }

    override fun onActionSelected(action: ErrorStatus.Action?) {
        val activity = target as PridaliaZelleActivity
        // Any other action, including null, leaves the activity open. Comparing with the enum
        // constant on the left means a null action needs no separate guard.
        if (ErrorStatus.Action.BACK == action || ErrorStatus.Action.DISMISS == action) {
            activity.finish()
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val pushInterface = target as PushDestinationJSInterface
        // Failed or cancelled tasks are ignored, so push setup runs only after a successful
        // completion.
        if (task.isSuccessful)
            pushInterface.setupPushDestination()
    }

    /**
     * Focusable-in-touch-mode mirrors the touch-exploration flag: it is turned on when exploration
     * is enabled and off when it is disabled.
     */
    override fun onTouchExplorationStateChanged(param: Boolean) {
        (target as SearchBar).setFocusableInTouchMode(param)
    }
}
