package com.banking.bankinglibrary.webinterface

import android.content.Context
import android.webkit.WebView
import app.dispatch.DispatchTask

/**
 * JavaScript bridge of the SSO browser pages that set up push messages to this device, added to the
 * browser under the name "IssueDirectPushJs".
 */
class PushDestinationJSInterface(private val context: Context, val webView: WebView) {

    /** Has the page set up this device as its push destination (runs the page's setupPushDestination()). */
    fun setupPushDestination() {
        webView.post(DispatchTask(2, this, "javascript:setupPushDestination();"))
    }
}
