/*
 * Routes callbacks from several unrelated interfaces to one untyped target object, casting that
 * target to whatever type each callback needs. A dispatcher therefore works only for the callbacks
 * that match the object it wraps, and a mismatched call throws ClassCastException. The kind field
 * matters only to onActivityResult, where it picks both the target type and how the result is
 * read. The two constructor fields are the only state, and they never change.
 */
package com.banking.bankinglibrary.activities.fragment

import android.app.Activity
import android.database.Cursor
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import app.bridge.callbacks.BridgePermissions
import app.bridge.callbacks.ContactsBridge
import app.bridge.callbacks.PhotoBridge
import app.bridge.callbacks.QrBridge

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.UnpaidEBillAdapter
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.google.android.material.bottomsheet.BottomSheetDragHandleView

import androidx.core.view.accessibility.AccessibilityViewCommand

import java.util.HashSet

import org.json.JSONObject

import androidx.arch.core.util.Function

/**
 * Forwards callbacks of several interfaces to [target]; [kind] selects how activity results are handled.
 */
class CallbackDispatcher(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : UnpaidEBillAdapter.ClickListener,
    ActivityResultCallback<Any?>,
    ErrorDialogFragment.ActionListener,
    Function<Any?, Any?>,
    AccessibilityViewCommand {

    /**
     * Casts target to BottomSheetDragHandleView and returns its click result as whether the
     * accessibility command was handled.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val target = target as BottomSheetDragHandleView
        return target.performClick()
    }

    /**
     * Groups cursor rows into the target map, keyed by the long in column 0, with the strings in
     * columns 1 and 2 added as a pair. For example, rows (7,"a","b"), (7,"a","b") and (7,"c","d")
     * leave key 7 with two pairs, because the set drops the duplicate. The map is filled in place
     * and the cursor is neither rewound nor closed.
     */
    override fun apply(input: Any?): Any? {
        val target = target as MutableMap<Long, MutableSet<Pair<String, String>>>
        val input = input as Cursor
        while (input.moveToNext()) {
            val paymentId = input.getLong(0)
            // The first row for an id creates and stores its set, so later rows with that id add
            // to the same set.
            val accountSet = target[paymentId] ?: run {
                val created = HashSet<Pair<String, String>>()
                target[paymentId] = created
                created
            }
            accountSet.add(
                Pair(
                    input.getString(1),
                    input.getString(2)
                )
            )
        }
        return null
    }

    override fun onActivityResult(result: Any?) {
        // Kinds 4 and 5 expect a Boolean permission grant; kind 2 and every other kind expect an
        // ActivityResult.
        when (kind) {
            2 -> {
                val target = target as ZelleFragment
                val result = result as ActivityResult
                when (result.resultCode) {
                    // Result code 101 only sets keepRequestId and leaves the fragment open.
                    101 -> target.keepRequestId = true
                    Activity.RESULT_CANCELED -> target.finishActivity()
                    else -> target.listener.onErrorMessage(ErrorDataContainer().apply {
                        errorMessage = Utils.getStringResource(R.string.AlertMessage_ZelleUnexpectedError)
                    })
                }
            }
            4 -> {
                val target = target as ContactsBridge
                val isGranted = result as Boolean
                if (isGranted) {
                    // On a grant, the event is sent before the picker is launched; on a denial,
                    // app settings are opened with dialerLauncher.
                    target.fragment.sendEvent(androidx.media.a_2.w0(8, ""))
                    target.launchContactPicker()
                } else {
                    BridgePermissions.openAppSettings(target.fragment, 101, target.dialerLauncher)
                }
            }
            5 -> {
                val target = target as PhotoBridge
                val isGranted = result as Boolean
                if (isGranted) {
                    target.fragment.sendEvent(androidx.media.a_2.w0(3, ""))
                    target.launchChooser()
                } else {
                    // On a denial, the fragment and fallbackLauncher go to
                    // ServiceLocator.createSession instead of the chooser.
                    ServiceLocator.createSession(target.fragment, target.fallbackLauncher)
                }
            }
            else -> {
                val target = target as QrBridge
                val result = result as ActivityResult
                // Only RESULT_OK with a non-null data intent is handled; any other result does
                // nothing, including the unregister call.
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.let { data ->
                        val scannedValue = data.getStringExtra(androidx.media.a_2.w0(3, ""))!!
                        // A non-empty value and an empty value each send a different JSON object
                        // to the script side.
                        if (scannedValue.isNotEmpty()) {
                            target.evaluateJsDelayed(JSONObject().apply {
                                put(androidx.media.a_2.w0(126, ""), androidx.media.a_2.w0(4, ""))
                                put(androidx.media.a_2.w0(177, ""), scannedValue)
                            })
                        } else {
                            target.evaluateJsDelayed(JSONObject().apply {
                                put(androidx.media.a_2.w0(3, ""), androidx.media.a_2.w0(165, ""))
                                put(androidx.media.a_2.w0(6, ""), "")
                            })
                        }
                        // Runs after either JSON object has been sent.
                        BridgePermissions.unregister(target.fragment, target.jsEvaluator)
                    }
                }
            }
        }
    }

    override fun onActionSelected(action: ErrorStatus.Action) {
        val target = target as IFSActivityController
        // BACK and DISMISS both finish the controller, and all other actions are ignored.
        when (action) {
            ErrorStatus.Action.BACK,
            ErrorStatus.Action.DISMISS -> {
                target.finish()
            }
            else -> Unit
        }
    }
}
