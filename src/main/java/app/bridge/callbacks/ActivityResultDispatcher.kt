/*
 * Routes callbacks by `kind` and by the runtime type of `target` in one class, which serves as an
 * activity-result callback, a `SynchronizationGuard` critical section and a cursor consumer. For
 * activity results, kind 0 treats the target as a `ContactsBridge` and the result as an
 * `ActivityResult`. Kind 1 treats it as a `PhotoBridge` with a Boolean grant, and any other kind
 * as a `QrBridge`. A `kind` that does not match the target's type makes the cast throw
 * `ClassCastException`.
 */
package app.bridge.callbacks

import android.app.Activity
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Handler
import android.os.Looper

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.media.a_2

import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped

import compat.PermissionCompat

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore


import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

import org.json.JSONObject

// kind selects which bridge the activity result belongs to
class ActivityResultDispatcher(
    val target: Any,
    val kind: Int,
) : ActivityResultCallback<Any?>, SynchronizationGuard.CriticalSection<Any?> {

    // The body of SQLiteEventStore's dropped-events cursor function (that interface is package-private).
    fun apply(input: Cursor): Any? {
        // The target must be an `SQLiteEventStore` here. Each row's column 0 is a count and column
        // 1 a source, and every row is recorded as dropped with reason `MESSAGE_TOO_OLD` until the
        // cursor is exhausted.
        val store = target as SQLiteEventStore
        while (input.moveToNext()) {
            val count = input.getInt(0)
            val source = input.getString(1)
            // The Int count is widened to Long, as `recordLogEventDropped` takes.
            store.recordLogEventDropped(count.toLong(), LogEventDropped.Reason.MESSAGE_TOO_OLD, source)
        }
        return null
    }

    /**
     * Dispatch depends only on `kind`: the result is cast to `ActivityResult` for kind 0 and to
     * Boolean for kind 1, and it is not read for other kinds.
     */
    override fun onActivityResult(result: Any?) {
        val locator = BridgePermissions
        when (kind) {
            0 -> {
                val contactsBridge = target as ContactsBridge
                val activityResult = result as ActivityResult
                // Only an OK result with non-null data is parsed. The extra is forced with `!!`,
                // so a missing extra throws `NullPointerException`, and text that is not a JSON
                // object makes the `JSONObject` constructor throw `JSONException`.
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val data = activityResult.data
                    if (data != null) {
                        val extra = data.getStringExtra(a_2.w0(9, a_2.v0().let { if (it * 3 % it == 0) "" else a_2.w0(20, "") }))!!
                        val json = JSONObject(extra)
                        // The JSON is forwarded only if it has the first key and at least one of
                        // the other two. Otherwise an alert is shown on the bridge's fragment.
                        if (json.has(a_2.w0(40, a_2.v0().let { if (it * 5 % it == 0) "" else a_2.w0(1, "") })) &&
                            (json.has(a_2.w0(42, a_2.v0().let { if (it * 4 % it != 0) a_2.w0(25, "") else "" })) ||
                                json.has(a_2.w0(2451, a_2.v0().let { if (it * 3 % it == 0) "" else a_2.w0(87, "") })))
                        ) {
                            // Posting to the main looper with a 1000 ms delay makes
                            // `DispatchRunnable` kind 0 run on the main thread a second later, not
                            // inside this callback.
                            Handler(Looper.getMainLooper()).postDelayed(if (Integer.parseInt("") != 0) null else DispatchRunnable(0, contactsBridge, json), 1000L)
                        } else {
                            val fragment = contactsBridge.fragment
                            val key = if (Integer.parseInt("") != 0) 0 else 47 * 15
                            val seed = a_2.v0()
                            locator.showAlert(
                                fragment,
                                message = a_2.w0(key, if (seed * 2 % seed != 0) a_2.w0(80, "") else ""),
                                style = if (Integer.parseInt("") != 0) 0 else 1,
                            )
                        }
                    }
                }
                // A cancelled result is handled apart from the OK path. The contact request is
                // repeated only when the checked permission is granted, so with it denied a cancel
                // ends here with no further action.
                if (activityResult.resultCode == Activity.RESULT_CANCELED) {
                    val context = contactsBridge.fragment.requireContext()
                    a_2.v0().let { a_2.w0(1715, if (it * 5 % it != 0) a_2.w0(89, "") else "") }
                    val seed = a_2.v0()
                    if (PermissionCompat.checkSelfPermission(
                            context,
                            a_2.w0(561, if (seed * 2 % seed != 0) a_2.w0(82, "") else "")
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        contactsBridge.requestContact()
                    }
                }
            }

            1 -> {
                val photoBridge = target as PhotoBridge
                // For kind 1 the result is the permission grant flag.
                val isGranted = result as Boolean
                val fragment = photoBridge.fragment
                // When granted, an event is sent to the fragment before the chooser opens. When
                // denied, `openAppSettings` is called with the fragment, 105 and the bridge's
                // settings launcher.
                if (isGranted) {
                    val key = if (Integer.parseInt("") != 0) 0 else 63 * 23
                    val seed = a_2.v0()
                    fragment.sendEvent(a_2.w0(key, if (seed * 3 % seed != 0) a_2.w0(49, "") else ""))
                    photoBridge.launchChooser()
                } else {
                    locator.openAppSettings(fragment, 105, photoBridge.settingsLauncher)
                }
            }

            else -> {
                // The result is not used for this kind; the permission state is read directly from
                // the fragment's context.
                val qrBridge = target as QrBridge
                val fragment = qrBridge.fragment
                val context = fragment.requireContext()
                if (BridgePermissions.isPermissionGranted(context)) {
                    qrBridge.openPhotoPicker()
                } else {
                    // When permission is missing, a JSON object with two entries is built for the
                    // delayed JavaScript evaluation.
                    val json = JSONObject()
                    val key = a_2.w0(80, a_2.v0().let { if (it * 4 % it == 0) "" else a_2.w0(55, "") })
                    json.put(key, a_2.w0(5, a_2.v0().let { if (it * 4 % it != 0) a_2.w0(124, "") else "" }))
                    json.put(a_2.w0(3, a_2.v0().let { if (it * 2 % it != 0) a_2.w0(17, "") else "" }), "")
                    if (Integer.parseInt("") == 0) {
                        qrBridge.evaluateJsDelayed(json)
                    }
                    // The bridge's `jsEvaluator` is unregistered on every denied path, whether or
                    // not the evaluation above was scheduled.
                    locator.unregister(fragment, qrBridge.jsEvaluator)
                }
            }
        }
    }

    /**
     * As the critical section's body, this requires the target to be a `ClientHealthMetricsStore`,
     * whose loaded metrics it returns.
     */
    override fun execute(): Any? = (target as ClientHealthMetricsStore).loadClientMetrics()
}
