package com.pridalia.dps.mobile.sdk.bridge.controller

import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.banking.bankinglibrary.wearplugin.services.ServiceLocator

class ConsoleWebChromeClient : WebChromeClient() {

    /**
     * Logs the console text under a tag decoded at runtime, then returns the base class result.
     */
    override fun onConsoleMessage(message: ConsoleMessage?): Boolean {
        // The log tag and texts are stored encoded and decoded at runtime
        val tagSeed = ServiceLocator.seed()
        // For any nonzero seed, seed * 2 % seed is 0, so the literal branch is chosen. A zero seed
        // makes the % throw ArithmeticException.
        val tag = ServiceLocator.decode(
            2109,
            if (tagSeed * 2 % tagSeed != 0) ServiceLocator.decode(54, "\ud82b\udf22")
            else "~qq3..&d(#4;(-.l+< =q\u000566\u0003?2/"
        )
        val suffixSeed = ServiceLocator.seed()
        val suffix = ServiceLocator.decode(
            3,
            if (suffixSeed * 5 % suffixSeed != 0) ServiceLocator.decode(48, "!!<\$!;\$&)7,#")
            else ".)(+*%\$'&! #\"=<?-"
        )
        // A null message is logged as the text "null" followed by the suffix, because a null
        // String? concatenates as "null".
        Log.d(tag, message?.message() + suffix)
        val lineSeed = ServiceLocator.seed()
        ServiceLocator.decode(
            51,
            if (lineSeed * 3 % lineSeed == 0) "p{{ext|:vynm~'\$b%6*+g\u001f,(\u001d%(9"
            else androidx.media.a_2.w0(26, "+,.3,(.066*25")
        )
        val lineLabelSeed = ServiceLocator.seed()
        ServiceLocator.decode(
            5,
            if (lineLabelSeed * 2 % lineLabelSeed == 0) "(+*%\$'&! #\"=<?>9+"
            else ServiceLocator.decode(49, "!t\"#ww\$}4)z*~3+qx{n%r%\$e{r(\u007fy|z3b3dl")
        )
        // Log output does not change whether the console message counts as handled.
        return super.onConsoleMessage(message)
    }

    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        return super.onJsAlert(view, url, message, result)
    }
}
