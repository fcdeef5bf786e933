package com.banking.obsarix.flow.webview.controller

import dagger.hilt.android.AndroidEntryPoint
import com.banking.nydig.flow.base.controller.BaseController
import android.os.Bundle
import app.ui.bindings.CryptoBalanceWebRoot
import webclient.NavigationClickListener

/**
 * Hosts a single WebView page whose address comes from the "URL" intent extra, with back presses
 * stepping through the page history first.
 */
@AndroidEntryPoint(BaseController::class)
class ObsarixWebViewController : Hilt_ObsarixWebViewController() {

    var retryCount = 0
    lateinit var activityBinding: CryptoBalanceWebRoot
    private lateinit var url: String

    /// Life Cycle Management

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityBinding = CryptoBalanceWebRoot.inflate(layoutInflater)
        setContentViewWithoutNav(activityBinding.root)
        clearWebView()

        // A missing extra becomes an empty string, so later checks can test emptiness instead of
        // null.
        url = intent.getStringExtra("URL") ?: ""

        activityBinding.let {
            setupToolbar(it.toolbarBinding)

            val navigationClickListener: NavigationClickListener = (NavigationClickListener(this))//handle navigation if any for Web
            it.webView.webViewClient = navigationClickListener

            it.webView.settings.defaultTextEncodingName = "utf-8"

            // if url is pdf tag it with web url of Google,
            if (url.endsWith(".pdf")) {
                // Links ending in .pdf are wrapped in the Google Docs viewer, so the WebView shows
                // the document rather than a download.
                url = "https://docs.google.com/viewerng/viewer?url=$url"
            }else if(url.isEmpty()){
                // An empty address shows the error state, but loading still goes ahead below with
                // the empty string.
                showError()
            }

            // JavaScript and DOM storage are switched on after loadUrl, so they rely on being set
            // before the page starts running.
            it.webView.loadUrl(url)
            it.webView.settings.javaScriptEnabled = true
            it.webView.settings.domStorageEnabled = true

            it.webView.settings.setSupportZoom(true)
        }
    }

    /// Back key event handlers
    override fun onBackPressed() {
        // Walks back through the WebView history first and only leaves the screen once there is
        // nothing left to go back to.
        if (activityBinding.webView.canGoBack()) {
            activityBinding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /** Starts from an empty web view: no cached pages, no history. */
    fun clearWebView() {
        activityBinding.webView.clearCache(true)
        activityBinding.webView.clearHistory()
    }

    /** The page can't be shown: the server error dialog closes the screen. */
    fun showError() {
        showServerError()
    }
}
