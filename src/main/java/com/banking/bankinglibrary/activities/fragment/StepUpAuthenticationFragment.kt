package com.banking.bankinglibrary.activities.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.SSOErrorActivity
import com.banking.bankinglibrary.controller.BankingFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.utils.RequestHeaders
import com.banking.bankinglibrary.utils.Utils
import app.banking.DialogUtils
import logging.AppLogger

class StepUpAuthenticationFragment : BankingFragment() {

	/**
	 * Null until onActivityCreated finds the view, which is why onSaveInstanceState checks it
	 * before saving.
	 */
	private var webView: WebView? = null

	/**
	 * The host's toolbar mode while the step-up page shows: 0 hides the up (back) arrow, as the
	 * page itself reports how the step-up ended; other values show it.
	 */
	private fun setFragmentMode(mode: Int) {
		(activity as IFSActivityController?)?.setBackButtonVisible(mode != 0)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// The back arrow is hidden before anything loads, so leaving goes through the page's own
		// outcome or an error path.
		setFragmentMode(0)
		webView = findViewByIdSafe(R.id.step_up__authentication_web_view) as WebView
		webView!!.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
		webView?.isScrollbarFadingEnabled = true
		webView?.settings?.apply {
			builtInZoomControls = false
			loadsImagesAutomatically = true
			javaScriptEnabled = true
			saveFormData = false
		}
		// Both clients are attached before loadUrl, so the first page's callbacks already reach
		// SsoWebViewClient.
		webView?.webViewClient = SsoWebViewClient()
		webView?.webChromeClient = WebChromeClient()

		val bundle = activityIntent.extras
		var webViewURL: String? = null
		// If the extras or the key are missing, no URL is loaded and the WebView stays empty with
		// the back arrow hidden.
		if (bundle != null) {
			webViewURL = bundle.getString("KEY_SSO_REQUEST_URL")
		}
		AppLogger.info("Step up authentication URL %s", webViewURL)
		if (webViewURL != null) {
			webView?.loadUrl(webViewURL, RequestHeaders.getSessionHeaders() as Map<String, String>)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_step_up_authentication, container, false)
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		if (webView != null) {
			// Writes the WebView's history into the bundle; onActivityCreated still loads the URL
			// from the extras again.
			webView!!.saveState(outState)
		}
	}

	inner class SsoWebViewClient : WebViewClient() {
		override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
			// Each page start sends 102 to the host, and onPageFinished removes dialog 102, so the
			// two calls pair up per page load.
			sendResultToHost(102)
		}

		override fun onPageFinished(view: WebView, url: String) {
			removeDialogSafe(102)
		}

		override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
			super.onReceivedError(view, errorCode, description, failingUrl)
			// The failed page is replaced by a blank one before the error screen opens.
			view.loadUrl("about:blank")
			AppLogger.info("onReceivedError => %s", description)
			val ssoActivity = Intent(Utils.appContext, SSOErrorActivity::class.java)
			ssoActivity.putExtra("KEY_SSO_WEBVIEW_TITLE", Utils.getStringResource(R.string.NavBarTitle_Step_Up_Authentication))
			ssoActivity.putExtra("KEY_SSO_FINISH_ACTIVITY", true)
			// Only timeout and authentication errors ask the error screen to show its logout
			// option.
			if (errorCode == ERROR_TIMEOUT || errorCode == ERROR_AUTHENTICATION) {
				ssoActivity.putExtra("KEY_SSO_LOGOUT_VISIBILITY", true)
			}
			startActivity(ssoActivity)
			finishActivity()
		}

		override fun onReceivedSslError(webview: WebView, handler: SslErrorHandler, err: SslError) {
			AppLogger.info("onReceivedSslError => %s", err)
			// Cancelling stops the load, so a page with a certificate error never continues; the
			// alert reports back with code 4.
			handler.cancel()
			DialogUtils.showAlertDialog(activity, R.string.AlertTitle_Sorry, R.string.AlertMessage_SSOCertError, GenericDialogClickHandler(this@StepUpAuthenticationFragment, 4))
		}

		override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
			val urlParsed = request.url
			val urlString = urlParsed.toString()
			val appUrlPrefix = "cma://?response="
			val urlHostName = urlParsed.scheme
			val activity = activity
			AppLogger.info("Step up authentication URL %s", urlString)
			return when {
				// The step-up page reports its outcome through this app callback URL
				urlString.startsWith(appUrlPrefix) -> {
					val actionURL = urlString.substring(appUrlPrefix.length)
					if (actionURL.startsWith("success")) {
						// Success is the only outcome acted on at once; the others wait for the
						// dialog duration.
						activity!!.setResult(101)
						finishActivity()
					} else if (actionURL.startsWith("lockout")) {
						// The mfa_dialog_duration integer serves as the delay in milliseconds
						// before the result is set and the activity closes.
						Handler().postDelayed({
							activity?.setResult(StepUpConstants.MESSAGE_LOGOUT)
							finishActivity()
						}, Utils.getIntegerResource(R.integer.mfa_dialog_duration).toLong())
					} else if (actionURL.startsWith("stopped")) {
						Handler().postDelayed({
							// "stopped" sets no result and does not finish; it only shows an alert
							// with a logout button and reports MESSAGE_ON_BACK_CANCELED to the
							// fragment.
							DialogUtils.showAlertDialog(activity, R.string.AlertTitle_Sorry, R.string.transfer_stepup_error_message, GenericDialogClickHandler(this@StepUpAuthenticationFragment, StepUpConstants.MESSAGE_ON_BACK_CANCELED), null, R.string.ButtonTitle_Logout, R.string.type_momentum_button_title)
						}, Utils.getIntegerResource(R.integer.mfa_dialog_duration).toLong())
					} else if (actionURL.startsWith("userHold")) {
						Handler().postDelayed({
							activity?.setResult(StepUpConstants.MESSAGE_REGISTRATION_RESET)
							finishActivity()
						}, Utils.getIntegerResource(R.integer.mfa_dialog_duration).toLong())
					}
					// True is returned for every callback URL, even one with an unknown keyword,
					// so the WebView never tries to open the custom scheme.
					true
				}
				"mailto".equals(urlHostName, ignoreCase = true) -> {
					if (activity != null) {
						Utils.openMailComposer(activity, urlParsed.toString())
					}
					true
				}
				else -> false
			}
		}

	}
}
