package com.banking.bankinglibrary.utils

import android.util.Log
import com.di.mobilesdk.network.HttpMethod

/**
 * Debug log of the requests sent by NetworkService, the quick balance connection and the demo
 * simulator. Only the method, the path and the header names are written, never header values or
 * bodies.
 */
object NetworkLogger {
    private const val TAG = "Network"

    @JvmField
    val androidLogger: (String) -> Unit = { message -> Log.d(TAG, message) }

    @JvmStatic
    fun logRequest(method: HttpMethod?, path: String?, headers: Map<String, String>?) {
        androidLogger("$method $path headers=${headers?.keys ?: emptySet<String>()}")
    }
}
