/*
 * Logs each WebView console message at debug level under a tag built by a_2.w0, then leaves the
 * return value to WebChromeClient; JavaScript alerts go straight to the default handling.
 */
package com.pridalia.dps.mobile.sdk.bridge.controller

import androidx.media.a_2
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.banking.bankinglibrary.wearplugin.services.ServiceLocator

class ConsoleWebChromeClient : WebChromeClient() {

    override fun onConsoleMessage(message: ConsoleMessage?): Boolean {
        // The log tag and texts are stored encoded and decoded at runtime
        val tagSeed = a_2.v0()
        // For a nonzero seed whose doubling does not overflow, tagSeed * 2 % tagSeed is 0, so the
        // second literal is passed; a zero seed makes the modulo throw ArithmeticException.
        val tag = a_2.w0(
            2109,
            if (tagSeed * 2 % tagSeed != 0) a_2.w0(54, "\ud82b\udf22")
            else "~qq3..&d(#4;(-.l+< =q\u000566\u0003?2/"
        )
        val suffixSeed = a_2.v0()
        val suffix = a_2.w0(
            3,
            if (suffixSeed * 5 % suffixSeed != 0) a_2.w0(48, "!!<\$!;\$&)7,#")
            else ".)(+*%\$'&! #\"=<?-"
        )
        // A null message makes the safe call yield null, and Kotlin string concatenation then logs
        // the text null followed by the suffix.
        Log.d(tag, message?.message() + suffix)
        val lineSeed = a_2.v0()
        a_2.w0(
            51,
            if (lineSeed * 3 % lineSeed == 0) "p{{ext|:vynm~'\$b%6*+g\u001f,(\u001d%(9"
            else androidx.media.a_2.w0(26, "+,.3,(.066*25")
        )
        val lineLabelSeed = a_2.v0()
        a_2.w0(
            5,
            if (lineLabelSeed * 2 % lineLabelSeed == 0) "(+*%\$'&! #\"=<?>9+"
            else a_2.w0(49, "!t\"#ww\$}4)z*~3+qx{n%r%\$e{r(\u007fy|z3b3dl")
        )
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
