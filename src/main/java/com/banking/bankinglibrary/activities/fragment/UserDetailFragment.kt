/*
 * Shows a user's detail page in a WebView, authenticated by a cookie set on each navigation.
 * onCreate restores the User from saved state or the launching intent and builds AuthCodeParams
 * from the session's base URL; onCreateView then loads the page only if those params exist. The
 * web client sets the cookie on every navigation it is asked about and tracks a loading flag that
 * gates the retry timeout call.
 */
package com.banking.bankinglibrary.activities.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BankingFragment
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration.User
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer
import com.banking.bankinglibrary.utils.Utils
import logging.AppLogger
import app.session.SessionManager

class UserDetailFragment : BankingFragment() {

    private val webViewClient : UserDetailWebViewClient = UserDetailWebViewClient()
    private var user: User? = null
    private var authCodeParams: AuthCodeParams? = null
    private var fiBaseUrl: String? = null
    private var cookieManager: CookieManager? = null

    private var pageLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved instance state takes priority over the intent, so the user survives recreation
        // through onSaveInstanceState.
        user = if (savedInstanceState == null) requireActivity().intent.getParcelableExtra<User>(Utils.getStringResource(R.string.target)) else savedInstanceState.getParcelable<User>(Utils.getStringResource(R.string.target))
        fiBaseUrl = (SessionManager.getInstance().getDataContainer(UserConfigurationDataContainer::class.java.name) as UserConfigurationDataContainer).fiBaseUrl
        // Without a base URL authCodeParams stays null and onCreateView loads nothing.
        if (fiBaseUrl != null) authCodeParams = AuthCodeParams(fiBaseUrl!!, user)
        cookieManager = CookieManager.getInstance()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val parent = inflater.inflate(R.layout.user_detail_layout, container, false)
        mParentView = parent

        val webView = findViewByIdSafe(R.id.userDetailWebView) as WebView
        webView.settings.setBuiltInZoomControls(true)
        webView.settings.setJavaScriptEnabled(true)
        webView.webViewClient =  webViewClient
        if(fiBaseUrl != null && authCodeParams != null) {
            // substring(1) drops the path's leading slash, so the base URL is expected to end with
            // one.
            webView.loadUrl("https://${authCodeParams!!.baseUrl}${authCodeParams!!.path.substring(1)}", Utils.buildSsoHeaders())
        }
        return mParentView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(Utils.getStringResource(R.string.target), user)
    }

    class AuthCodeParams(val baseUrl: String?, user: User?) {
        val userId: String = user?.userId?:""
        /**
         * baseUrl must be non-null and contain a slash; the domain is the text before the first
         * one, so host/online/ gives host.
         */
        val domain: String = baseUrl!!.substring(0, baseUrl.indexOf("/"))
        /**
         * Removing launchapp leaves the path /app/?appcode=BBEntitlementsPrintView.Page.
         */
        val path: String = "/app/launchapp?appcode=BBEntitlementsPrintView.Page".replace("launchapp", "")
        val cookieName: String = "bbViewCustomerId"
    }

    private inner class UserDetailWebViewClient : WebViewClient() {

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            AppLogger.write("in onPageStarted, url: $url")
            // The flag makes onRetryTimeout run once per load, even if onPageStarted fires several
            // times before onPageFinished clears it.
            if(!pageLoading) {
                pageLoading = true
                onRetryTimeout()
            }
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String) {
            AppLogger.write("in onPageFinished, url: $url")
            pageLoading = false
            refreshAfterError(true)
            super.onPageFinished(view, url)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            AppLogger.write("in shouldOverrideUrlLoading(), url: $url")

            SystemClock.sleep(1000L)

            AppLogger.write("cookie ------>" + (if (cookieManager!!.getCookie(url) != null) "set" else "none"))
            cookieManager!!.setAcceptCookie(true)
            // The cookie takes the form bbViewCustomerId=<userId>; domain=<domain>, and a user
            // without an id gives an empty value.
            cookieManager!!.setCookie(url, java.lang.StringBuilder().append(authCodeParams?.cookieName).append("=").append(authCodeParams?.userId).append("; domain=").append(authCodeParams?.domain).toString())

            return super.shouldOverrideUrlLoading(view, url)
        }
    }
}
