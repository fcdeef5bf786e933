package com.banking.bankinglibrary.webinterface

/**
 * Calls the page's JavaScript function of the given name with a JSON payload. Queued with
 * webView.post, since WebView calls must run on the UI thread.
 */
class VisaJsCallRunnable(
    private val bridge: VisaProvisioningBridge,
    private val method: String,
    private val json: String,
) : Runnable {
    override fun run() {
        // The payload is JSON produced by Gson, so it is a valid JavaScript literal as it stands.
        bridge.webView.evaluateJavascript("$method($json);", null)
    }
}
