/*
 * Runnable that calls a named JavaScript function in the host WebView, passing retval unchanged as
 * its argument expression.
 */
package com.banking.bankinglibrary.sso.payrailz

internal class JsCallbackRunnable(
    private val connect: PayrailzWebViewConnect, private val callbackName: String?,
    private val retval: String
) : Runnable {
    override fun run() {
        connect.listener.webView.evaluateJavascript(
            (callbackName ?: "") + "(" + retval + ")", null
        )
    }
}
