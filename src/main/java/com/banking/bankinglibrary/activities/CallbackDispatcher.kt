/*
 * Routes three kinds of callback to one captured target object, casting it to the type each
 * callback expects. For activity results, type 2 treats the target as a ContactsBridge, type 3 as
 * a PhotoBridge, and any other value as a QrBridge. A TIN selection expects a
 * PushNotificationSettingsFragment, and an error action expects a GliaController. A target of any
 * other type makes the cast throw ClassCastException. No state is kept beyond the two constructor
 * values.
 */
package com.banking.bankinglibrary.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.bridge.callbacks.BridgePermissions
import app.bridge.callbacks.ContactsBridge
import app.bridge.callbacks.PhotoBridge
import app.bridge.callbacks.QrBridge
import com.banking.bankinglibrary.activities.fragment.PushNotificationSettingsFragment
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChoiceBottomSheetDialogFragment
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.pridalia.dps.mobile.sdk.activity.ContactDetailActivity
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import org.json.JSONObject
import app.session.SessionManager

/**
 * Activity-result, TIN selection and error-action callbacks on a captured [target].
 * [type] selects how an activity result is handled.
 */
class CallbackDispatcher(
    val target: Any,
    val type: Int
) : ActivityResultCallback<ActivityResult>,
    ErrorDialogFragment.ActionListener,
    TinChoiceBottomSheetDialogFragment.TinSelectionListener {

    /**
     * Types 2 and 3 act only on RESULT_OK with non-null data, so a cancelled pick is ignored; the
     * QR branch never reads the result code and decides only on camera permission.
     */
    override fun onActivityResult(result: ActivityResult) {
        var offset = 0
        var text = ""
        when (type) {
            2 -> {
                val bridge = target as ContactsBridge
                if (result.resultCode == Activity.RESULT_OK) {
                    var resultIntent: Intent? = result.data
                    if (resultIntent != null) {
                        val parsed = Integer.parseInt("")
                        var intent: Intent? = null
                        val s1: String
                        val step: Int
                        if (parsed != 0) {
                            s1 = ""
                            resultIntent = null
                            step = 6
                        } else {
                            step = 9
                            s1 = ""
                        }
                        val data: Uri?
                        if (step != 0) {
                            data = resultIntent!!.data
                        } else {
                            offset = step + 6
                            data = null
                            text = s1
                        }
                        val detailIntent: Intent?
                        if (Integer.parseInt(text) != 0) {
                            offset += 14
                            detailIntent = null
                        } else {
                            // requireContext throws IllegalStateException if the bridge's fragment
                            // is no longer attached when the result arrives.
                            detailIntent = Intent(bridge.fragment.requireContext(), ContactDetailActivity::class.java)
                            offset += 3
                        }
                        if (offset != 0) {
                            // The URI returned by the first activity is copied into the detail
                            // intent, which the bridge's contactDetailLauncher then starts.
                            detailIntent!!.setData(data)
                            intent = detailIntent
                        }
                        bridge.contactDetailLauncher.launch(intent)
                    }
                }
            }
            3 -> {
                val bridge = target as PhotoBridge
                val fragment = bridge.fragment
                if (result.resultCode == Activity.RESULT_OK) {
                    val resultIntent = result.data
                    if (resultIntent != null) {
                        try {
                            val contentURI = resultIntent.data!!
                            // createScaledBitmap takes width then height, so compression sets the
                            // width and quality sets the height, whatever the source aspect ratio:
                            // with 800 and 600, a 4000 by 1000 image becomes 800 by 600. Passing
                            // false for filter skips bilinear smoothing.
                            val bitmap = Bitmap.createScaledBitmap(fragment.O0(contentURI), bridge.compression, bridge.quality, false)
                            bridge.postDelayedResult(BridgeFragment.N0(bitmap))
                        } catch (e: Exception) {
                            val seed = androidx.media.a_2.v0()
                            bridge.postDelayedResult(
                                androidx.media.a_2.w0(5, if (seed * 2 % seed != 0) androidx.media.a_2.w0(37, "") else "")
                            )
                            e.printStackTrace()
                        }
                    }
                }
            }
            else -> {
                val bridge = target as QrBridge
                val fragment = bridge.fragment
                val context = fragment.requireContext()
                // With camera permission already granted the scan starts at once; otherwise a
                // result object is built and sent to the page before the permission flow is
                // launched.
                if (BridgePermissions.isCameraPermitted(context)) {
                    bridge.scanQRCode()
                } else {
                    val resultObject = JSONObject()
                    val seed2 = androidx.media.a_2.v0()
                    val key = androidx.media.a_2.w0(
                        -70,
                        if (seed2 * 5 % seed2 == 0) "" else androidx.media.a_2.w0(48, "")
                    )
                    val seed3 = androidx.media.a_2.v0()
                    resultObject.put(
                        key,
                        androidx.media.a_2.w0(172, if (seed3 * 5 % seed3 == 0) "" else androidx.media.a_2.w0(8, ""))
                    )
                    val seed4 = androidx.media.a_2.v0()
                    resultObject.put(
                        androidx.media.a_2.w0(2491, if (seed4 * 5 % seed4 == 0) "" else androidx.media.a_2.w0(42, "")),
                        ""
                    )
                    if (Integer.parseInt("") == 0) {
                        bridge.evaluateJsDelayed(resultObject)
                    }
                    // The bridge's cameraPermissionLauncher is handed to launchPicker only after
                    // the delayed JavaScript call above.
                    BridgePermissions.launchPicker(fragment, "", "", "", "", 4, bridge.cameraPermissionLauncher)
                }
            }
        }
    }

    /**
     * The selection is written to the session first. The layout is then rebound from the stored
     * indexed selection rather than from account, and only when the session is logged in and has a
     * TIN container.
     */
    override fun onTinSelected(account: TINAccount?) {
        val handler = target as PushNotificationSettingsFragment
        SessionManager.getInstance().tinAccounts.setSelectedTINAccountForPushNotification(account)
        val session = SessionManager.getInstance()
        if (session.loggedIn) {
            val container = session.tinAccounts
            if (container != null) {
                handler.tinLayout.bind(container.getSelectedTINAccountForPushNotificationIndexed())
            }
        }
    }

    /**
     * The chosen action is never inspected: if the controller's context is a DeepLinkActivity it
     * is finished, and in any other context nothing happens.
     */
    override fun onActionSelected(action: ErrorStatus.Action?) {
        val controller = target as GliaController
        val ctx = controller.context
        if (ctx is DeepLinkActivity) {
            ctx.finish()
        }
    }
}
