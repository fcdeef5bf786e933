package com.banking.bankinglibrary.webinterface

import android.content.Context
import android.webkit.WebView

/**
 * JavaScript bridge of the communication hub pages, added to the SSO browser under the name
 * "Android".
 */
class CommHubWebInterface(private val context: Context, webView: WebView) {

    private var webView: WebView? = webView

    /** Detaches the bridge from its page; called when the SSO browser goes away. */
    fun unregister() {
        webView?.removeJavascriptInterface("Android")
        webView = null
    }
}
