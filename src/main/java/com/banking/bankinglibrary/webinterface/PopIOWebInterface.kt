package com.banking.bankinglibrary.webinterface

import android.content.Intent
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.session.SessionManager
import com.banking.bankinglibrary.activities.TaskRunner
import com.banking.bankinglibrary.controller.BankingFragment
import com.weltera.ft_sdk.FTActivityRequestCode
import com.weltera.ft_sdk.FTActivityResultCode
import com.weltera.ft_sdk.FTAuthenticationInfo
import com.weltera.ft_sdk.FTVideoActivity
import com.weltera.ft_sdk.FT_MobileWebService
import org.json.JSONObject

/**
 * JavaScript bridge ("Android") of the SSO page for the video banking session: the page starts the
 * session with its credentials, the video screen's result comes back through
 * [onPopIOActivityResult] and is handed to the page with the configured message for a failure.
 */
class PopIOWebInterface(private val fragment: BankingFragment, val webView: WebView) {

    @JavascriptInterface
    fun startVideoSession(authToken: String?, username: String?, displayName: String?) {
        val activity = fragment.activity ?: return
        val info = FTAuthenticationInfo()
        info.authToken = authToken
        info.username = username
        info.displayName = displayName
        activity.startService(Intent(activity, FT_MobileWebService::class.java))
        val intent = Intent(activity, FTVideoActivity::class.java).putExtra(EXTRA_AUTHENTICATION_INFO, info)
        fragment.startActivityForResult(intent, FTActivityRequestCode.TERMS.value)
    }

    fun onPopIOActivityResult(requestCode: Int, resultCode: Int) {
        if (requestCode != FTActivityRequestCode.TERMS.value) return
        // The video screen reports an FTActivityResultCode by its position.
        val result = FTActivityResultCode.values().getOrNull(resultCode)
        val configuration = SessionManager.getInstance().fiConfiguration?.popIOConfiguration
        val message = when (result) {
            FTActivityResultCode.TERMS_AND_CONDITIONS_REJECTED -> configuration?.getTermsDeclinedMessage()
            FTActivityResultCode.VIDEO_DID_NOT_START,
            FTActivityResultCode.VIDEO_CONNECTION_FAILURE -> configuration?.getVideoConnectionFailureMessage()
            FTActivityResultCode.VIDEO_NO_SUPPORT -> configuration?.getVideoNoSupportMessage()
            else -> null
        }
        val payload = JSONObject()
            .put("result", result?.name ?: resultCode.toString())
            .put("message", message ?: JSONObject.NULL)
        // evaluateJavascript must run on the web view's thread.
        webView.post(TaskRunner(1, this, "window.PopIO && window.PopIO.onVideoResult($payload);"))
    }

    fun de_register() {
        val activity = fragment.activity ?: return
        activity.stopService(Intent(activity, FT_MobileWebService::class.java))
    }

    companion object {
        const val EXTRA_AUTHENTICATION_INFO = "ft_authentication_info"
    }
}
