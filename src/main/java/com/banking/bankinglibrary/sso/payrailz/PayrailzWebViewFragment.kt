/*
 * Owns one WebView from onViewCreated to onDestroyView and wires a bridge to it through Host,
 * which lends the bridge the activity, the view, and the fragment's permission and activity-result
 * calls. The answers return through this fragment's callbacks. When the request code matches one
 * of the bridge's codes, the pending handler is cleared and then invoked, so each result is
 * delivered once. A recreated fragment restores the view's saved history instead of loading the
 * SSO URL again.
 */
package com.banking.bankinglibrary.sso.payrailz

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BankingFragment

/**
 * SSO browser page of the bill payment partner: loads the SSO URL the activity was started with
 * and gives the page its contacts and printing bridges (PayrailzWebViewConnect); a link to another site
 * opens in the browser, so the bridges answer the partner's site only.
 */
class PayrailzWebViewFragment : BankingFragment() {

    private var payrailzWebView: WebView? = null
    private var connect: PayrailzWebViewConnect? = null

    private inner class Host : PayrailzWebViewConnect.WebViewHost {
        override val activity: Activity?
            get() = this@PayrailzWebViewFragment.getActivity()
        /**
         * The !! throws if this is read before onViewCreated sets the field or after onDestroyView
         * clears it.
         */
        override val webView: WebView
            get() = payrailzWebView!!

        override fun requestPermissions(permissions: Array<String>, requestCode: Int) {
            this@PayrailzWebViewFragment.requestPermissions(permissions, requestCode)
        }

        override fun startActivityForResult(intent: Intent, requestCode: Int) {
            this@PayrailzWebViewFragment.startActivityForResult(intent, requestCode)
        }
    }

    /** Keeps the bridged view on the host of the SSO URL: a page of another site opens in the browser. */
    private inner class PartnerSiteClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // The allowed host is read from the intent on every navigation. Without the extra it
            // is null, and Kotlin's equals then matches only URLs that have no host.
            val ssoHost = Uri.parse(getActivity()?.intent?.getStringExtra("KEY_SSO_REQUEST_URL") ?: "").host
            // Subframe loads and redirects always stay in the view, so only top-level navigation
            // to a different host is diverted. A host that differs only in letter case counts as
            // the same host.
            if (!request.isForMainFrame || request.isRedirect || request.url.host.equals(ssoHost, ignoreCase = true)) {
                return false
            }
            val intent = Intent(Intent.ACTION_VIEW, request.url)
            // When no app can handle the URL, resolveActivity returns null. The navigation is
            // still consumed (true), so the page stays where it was.
            if (intent.resolveActivity(view.context.packageManager) != null) {
                startActivity(intent)
            }
            return true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.sso_browser_layout, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view.findViewById<WebView>(R.id.sso_browser)
        payrailzWebView = webView
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = PartnerSiteClient()
        // The bridge is kept in connect so the result callbacks below can reach its request codes
        // and pending handlers.
        val bridge = PayrailzWebViewConnect(Host())
        connect = bridge
        // The page calls the bridges by these three JavaScript names, so renaming one breaks the
        // page's calls.
        webView.addJavascriptInterface(bridge.GetContactsInterface(), "PayrailzContacts")
        webView.addJavascriptInterface(bridge.PickContact(), "PayrailzPickContact")
        webView.addJavascriptInterface(PayrailzWebViewConnect.PrintHtml(bridge), "PayrailzPrint")

        // A restored view resumes from its saved history and does not call loadUrl, so the SSO
        // headers are not sent again.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState)
        } else {
            val intent = getActivity()?.intent
            val url = intent?.getStringExtra("KEY_SSO_REQUEST_URL")
            if (url != null) {
                // The headers are optional; when present, they go only with this first load.
                @Suppress("UNCHECKED_CAST")
                val headers = intent.getSerializableExtra("KEY_SSO_REQUEST_HEADER") as HashMap<String, String>?
                if (headers != null) webView.loadUrl(url, headers) else webView.loadUrl(url)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        payrailzWebView?.saveState(outState)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val bridge = connect
        if (bridge != null && requestCode == bridge.pickRequestCode) {
            val handler = bridge.activityResultHandler
            // Clearing the handler before invoking it lets the handler register a new pick without
            // losing it, and keeps a stale handler from running twice.
            bridge.activityResultHandler = null
            handler?.invoke(resultCode, data)
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val bridge = connect
        if (bridge != null && requestCode == bridge.permissionRequestCode) {
            // Only the first result is read. An empty array, as from an interrupted request,
            // counts as denied.
            val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            val callback = bridge.pendingCallback
            bridge.pendingCallback = null
            if (callback != null) {
                // The answer is a quoted JavaScript string literal handed to the page on the UI
                // thread. When the activity is gone, the callback has already been cleared and is
                // dropped.
                getActivity()?.runOnUiThread(JsCallbackRunnable(bridge, callback, if (granted) "'authorized'" else "'denied'"))
            }
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroyView() {
        // destroy frees the view, and clearing the field makes onSaveInstanceState skip saving.
        // Host.webView would throw from this point on.
        payrailzWebView?.destroy()
        payrailzWebView = null
        super.onDestroyView()
    }
}
