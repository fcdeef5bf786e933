package com.banking.bankinglibrary.activities.fragment

import android.content.Context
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
import logging.Logging
import model.BackendResponse
import org.json.JSONObject
import persistence.EventStore
import transport.HttpTransportBackend

/**
 * Activity result callback and event store function whose behaviour is selected by [kind].
 */
class DispatchingCallback(
    val target: Any?,
    val kind: Int
) : ActivityResultCallback<ActivityResult>, EventStore.Function<Any?, Any?> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> TransferAmountFragment.handleLuckyTransferResult(target as TransferAmountFragment, result)
            1 -> {
                val bridge: BridgeRequest = target as BridgeRequest
                val bridgeFragment: BridgeFragment = bridge.fragment
                val context: Context = bridgeFragment.requireContext()
                if (ServiceLocator.isEnabled(context)) {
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
                    response.put(key, value)
                    bridge.complete()
                    ServiceLocator.dispatch(bridgeFragment, bridge.callbackId)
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
                val backend = this.target as HttpTransportBackend
                val request = input as HttpTransportBackend.Request
                val url = request.url
                if (Log.isLoggable(Logging.tag("CctTransportBackend"), 4)) {
                    String.format("Making request to: %s", url)
                }
                val connection = url.openConnection() as HttpURLConnection
                connection.connectTimeout = 30000
                connection.readTimeout = backend.readTimeout
                connection.doOutput = true
                connection.instanceFollowRedirects = false
                connection.requestMethod = "POST"
                connection.setRequestProperty(
                    "User-Agent", String.format("datatransport/%s android/", "3.1.8")
                )
                connection.setRequestProperty("Content-Encoding", "gzip")
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Accept-Encoding", "gzip")
                val apiKey = request.apiKey
                if (apiKey != null) {
                    connection.setRequestProperty("X-Goog-Api-Key", apiKey)
                }
                try {
                    connection.outputStream.use { outputStream ->
                        GZIPOutputStream(outputStream).use { gzipOutputStream ->
                            backend.dataEncoder.encode(
                                request.body,
                                BufferedWriter(OutputStreamWriter(gzipOutputStream))
                            )
                        }
                    }
                } catch (unused: ConnectException) {
                    Log.isLoggable(Logging.tag("CctTransportBackend"), 6)
                    return HttpTransportBackend.Response(500, null, 0L)
                } catch (unused: UnknownHostException) {
                    Log.isLoggable(Logging.tag("CctTransportBackend"), 6)
                    return HttpTransportBackend.Response(500, null, 0L)
                } catch (unused: EncodingException) {
                    Log.isLoggable(Logging.tag("CctTransportBackend"), 6)
                    return HttpTransportBackend.Response(400, null, 0L)
                } catch (unused: IOException) {
                    Log.isLoggable(Logging.tag("CctTransportBackend"), 6)
                    return HttpTransportBackend.Response(400, null, 0L)
                }
                val responseCode = connection.responseCode
                if (Log.isLoggable(Logging.tag("CctTransportBackend"), 4)) {
                    String.format(
                        "Status Code: %d",
                        responseCode
                    )
                }
                Logging.debug(
                    "CctTransportBackend",
                    "Content-Type: %s",
                    connection.getHeaderField("Content-Type")
                )
                Logging.debug(
                    "CctTransportBackend",
                    "Content-Encoding: %s",
                    connection.getHeaderField("Content-Encoding")
                )
                if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                    if (responseCode != 200) {
                        return HttpTransportBackend.Response(responseCode, null, 0L)
                    }
                    connection.inputStream.use { inputStream ->
                        val inputStream2: InputStream =
                            if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                                GZIPInputStream(inputStream)
                            } else {
                                inputStream
                            }
                        inputStream2.use { inputStream3 ->
                            return HttpTransportBackend.Response(
                                responseCode,
                                null,
                                BackendResponse.parse(BufferedReader(InputStreamReader(inputStream3)))
                                    .waitMillis
                            )
                        }
                    }
                }
                val headerField = connection.getHeaderField("Location")
                return HttpTransportBackend.Response(responseCode, URL(headerField), 0L)
            }

            else -> {
                val store: EventStore = target as EventStore
                val cursor: Cursor = input as Cursor
                while (cursor.moveToNext()) {
                    store.recordDropped(
                        cursor.getInt(0),
                        LogEventDropped.Reason.MAX_RETRIES_REACHED,
                        cursor.getString(1)
                    )
                }
                return null
            }
        }
    }
}
