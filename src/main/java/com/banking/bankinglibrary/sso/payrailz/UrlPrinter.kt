/*
 * Runnable that prints a URL: data URLs whose type mentions pdf go straight to the print system,
 * while other data URLs and ordinary URLs load into a temporary WebView that prints once loaded.
 */
package com.banking.bankinglibrary.sso.payrailz

import com.banking.bankinglibrary.sso.payrailz.PayrailzWebViewConnect.PrintHtml

internal class UrlPrinter(
    private val url: String
    , private val printer: PrintHtml
    , private val jobName: String?
    , private val callbackId: String?
): Runnable {
    override fun run() {
        if (url.startsWith("data:")) {
            val commaPos = url.indexOf(",")
            val semiPos = url.indexOf(";")
            // The type ends at a semicolon only if one precedes the comma, so
            // data:application/pdf;base64,... gives mimeType application/pdf and mimeEnc base64.
            val mimeStart = if (semiPos in 0 until commaPos) semiPos else commaPos
            val mimeType = url.substring(5, mimeStart)
            val dataStart = url.indexOf(",", mimeStart)
            val mimeEnc = if (mimeStart < dataStart) url.substring(mimeStart + 1, dataStart) else null
            val data = url.substring(dataStart + 1)
            // PDF data is always decoded as Base64, whatever mimeEnc says.
            if (mimeType.contains("pdf"))
                printer.printDocument(jobName, callbackId) {
                    PrintHtml.Base64DocumentAdapter(
                        data,
                        it
                    )
                }
            else {
                printer.createPrintingWebView(jobName, callbackId)
                printer.printingWebView!!.loadData(data, mimeType, mimeEnc)
            }
        } else {
            printer.createPrintingWebView(jobName, callbackId)
            printer.printingWebView!!.loadUrl(url)
        }
    }
}
