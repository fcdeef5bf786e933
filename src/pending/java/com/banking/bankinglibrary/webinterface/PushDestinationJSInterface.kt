package com.banking.bankinglibrary.webinterface

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.dispatch.DispatchTask
import com.banking.bankinglibrary.activities.CallbackWrapper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import org.json.JSONObject
import java.util.concurrent.Executors

/**
 * JavaScript bridge ("IssueDirectPushJs") of the SSO page for the issuer's push provisioning: the
 * page asks for the device's push destination; once the messaging registration has completed
 * ([CallbackWrapper.onComplete]), [setupPushDestination] hands the messaging token and the app id
 * to the page.
 */
class PushDestinationJSInterface(private val context: Context, val webView: WebView) {

    @JavascriptInterface
    fun requestPushDestination() {
        @Suppress("UNCHECKED_CAST")
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener(CallbackWrapper(this, 3) as OnCompleteListener<String>)
    }

    fun setupPushDestination() {
        val tokenSource = TaskCompletionSource<String?>()
        // DispatchTask kind 3 waits for the messaging token off the main thread.
        Executors.newSingleThreadExecutor()
            .execute(DispatchTask(3, FirebaseMessaging.getInstance(), tokenSource))
        tokenSource.task.addOnSuccessListener { token ->
            val destination = JSONObject()
                .put("pushToken", token)
                .put("appId", context.packageName)
            // evaluateJavascript must run on the web view's thread.
            webView.post(
                DispatchTask(2, this, "window.IssueDirectPush && window.IssueDirectPush.setPushDestination($destination);")
            )
        }
    }
}
