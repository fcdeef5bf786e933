/*
 * Acts as both an activity-result callback and a one-argument function; the kind and target fixed
 * at construction decide which branch runs and what target is cast to. onActivityResult sends kind
 * 0 to TransferAmountFragment's static result handler. For kind 1 it finishes a pending bridge
 * request, but only when the bridge permission is granted. apply sends a backend request through a
 * TransportBackend for kind 3. For every other kind it walks a cursor and records each row as
 * dropped log events in a ClientHealthMetricsStore.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.Context
import app.bridge.callbacks.BridgePermissions
import android.database.Cursor
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.firebase.encoders.EncodingException
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import jsbridge.BridgeRequest
import jsbridge.ResultHandler
import org.json.JSONObject
import androidx.arch.core.util.Function
import com.google.android.datatransport.runtime.backends.BackendRequest
import com.google.android.datatransport.runtime.backends.TransportBackend
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore

/**
 * Activity result callback and transport/event-store function whose behaviour is selected by [kind].
 */
class DispatchingCallback(
    val target: Any?,
    val kind: Int
) : ActivityResultCallback<ActivityResult>, Function<Any?, Any?> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> TransferAmountFragment.handleLuckyTransferResult(target as TransferAmountFragment, result)
            1 -> {
                val bridge: BridgeRequest = target as BridgeRequest
                val bridgeFragment: BridgeFragment = bridge.fragment
                val context: Context = bridgeFragment.requireContext()
                // Permission is checked against the bridge fragment's context. When it is not
                // granted, the request is neither completed nor removed from the fragment's
                // pending callbacks.
                if (BridgePermissions.isPermissionGranted(context)) {
                    // This is the JSONObject the request itself carries, so the put below changes
                    // it in place before complete() runs.
                    val response: JSONObject = bridge.response
                    // key and value are encoded strings resolved at runtime
                    val keySeed = androidx.media.a_2.v0()
                    val key = androidx.media.a_2.w0(
                        65,
                        if (4 * keySeed % keySeed == 0) "" else androidx.media.a_2.w0(13, "")
                    )
                    val valueSeed = androidx.media.a_2.v0()
                    val value = androidx.media.a_2.w0(
                        107,
                        if (4 * valueSeed % valueSeed == 0) "* !!855" else androidx.media.a_2.w0(90, "")
                    )
                    // JSONObject.put replaces any value already stored under the same key.
                    response.put(key, value)
                    bridge.complete()
                    // The request's callbackId is removed only on the granted path and only after
                    // complete() has run.
                    bridgeFragment.P0().d().remove(bridge.callbackId)
                }
            }

            else -> {
                val handler: ResultHandler = target as ResultHandler
                throw NullPointerException()
            }
        }
    }

    override fun apply(input: Any?): Any? {
        when (this.kind) {
            3 -> {
                // The CCT upload (gzip JSON POST, redirects, wait time of the answer) is the library's
                // own job: the batch goes through its public TransportBackend API.
                val backend = this.target as TransportBackend
                // send returns the library's BackendResponse for this batch, and apply passes that
                // straight back to its caller.
                val request = input as BackendRequest
                return backend.send(request)
            }

            else -> {
                val store: ClientHealthMetricsStore = target as ClientHealthMetricsStore
                val cursor: Cursor = input as Cursor
                // The cursor starts before its first row, so moveToNext visits every row and an
                // empty cursor records nothing. Column 0 is read as an int and widened to the long
                // count, and column 1 is the log source. Every row is recorded with reason
                // MAX_RETRIES_REACHED.
                while (cursor.moveToNext()) {
                    store.recordLogEventDropped(
                        cursor.getInt(0).toLong(),
                        LogEventDropped.Reason.MAX_RETRIES_REACHED,
                        cursor.getString(1)
                    )
                }
                // This branch works only through its effect on the store, so the function result
                // is null.
                return null
            }
        }
    }
}
