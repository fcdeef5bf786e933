/*
 * Runnable that prints either a supplied HTML string, by loading it into a fresh off-screen
 * WebView, or, when no HTML is given, the host WebView's current page.
 */
package com.banking.bankinglibrary.sso.payrailz

import com.banking.bankinglibrary.sso.payrailz.PayrailzWebViewConnect.PrintHtml

internal class HtmlPrinter(
    private val html: String?, private val printer: PrintHtml,
    private val jobName: String?, private val callbackId: String?,
) : Runnable {
    override fun run() {
        if (html != null) {
            printer.createPrintingWebView(jobName, callbackId)
            // Printing starts later, from the page-finished hook that createPrintingWebView
            // installs, not here.
            printer.printingWebView!!.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null)
        } else {
            printer.printDocument(jobName, callbackId) {
                printer.connect.listener.webView.createPrintDocumentAdapter(
                    it
                )
            }
        }
    }
}
