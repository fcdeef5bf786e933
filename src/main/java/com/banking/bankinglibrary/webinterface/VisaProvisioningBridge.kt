/*
 * Bridges a web page in a WebView to a push-provisioning SDK for adding a card to a wallet. The
 * page calls the methods marked @JavascriptInterface, passing JSON strings: initialize first, then
 * getSupportedWallets and startCardProvisioning. Each of these parses its JSON, builds the SDK
 * request and calls the shared provisioningInterface. The SDK answers through the listener
 * callbacks, which serialize the response or error with Gson and post it to the WebView under a
 * callback name such as "initializationSuccess" or "processError".
 */
package com.banking.bankinglibrary.webinterface

import android.content.Context
import android.os.Build
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer
import com.banking.bankinglibrary.controller.BankingFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.utils.Utils
import com.google.gson.Gson
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfig
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCore
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppEnvironment
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import logging.AppLogger
import org.json.JSONObject
import java.util.Locale

class VisaProvisioningBridge : VisaPushProvisioningListener {
    /**
     * Set only by initialize; getSupportedWallets and startCardProvisioning dereference it with
     * !!, so they need a successful initialize call first.
     */
    var provisioningInterface: VisaPushProvisioningInterface? = null

    val webView: WebView
    val context: Context
    /**
     * Null when the hosting activity does not implement IFSActivityController, in which case the
     * version error dialog in initialize is skipped.
     */
    val activityController: IFSActivityController?
    val gson = Gson()

    constructor(fragment: BankingFragment, webView: WebView, context: Context) {
        this.webView = webView
        this.context = context
        activityController = fragment.requireActivity() as? IFSActivityController
    }

    override fun initializationSuccess(
        pushProvisioningInterface: VisaPushProvisioningInterface,
        response: VPInitResponse
    ) {
        AppLogger.log("Initialization successful!")
        val jsonSuccessResponse = gson.toJson(response)
        // View.post queues the runnable on the WebView's UI thread, tagged with the callback name
        // and the Gson JSON of the response.
        webView.post(VisaJsCallRunnable(this, "initializationSuccess", jsonSuccessResponse))
    }

    @JavascriptInterface
    fun initialize(vpInitRequestJson: String) {
        // Below Android P the SDK is never configured, and provisioningInterface stays unset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            val errorStatusContainer = ErrorStatusContainer().apply {
                titleResId = R.string.AlertTitle_Error
                message = Utils.getStringResource(R.string.visasafe_version_not_supported)
            }
            // The dialog uses the BACK action; with no controller nothing is shown.
            activityController?.apply {
                showErrorDialog(
                    ErrorStatus(
                        ErrorStatus.Action.BACK,
                        errorStatusContainer
                    )
                )
            }
            return
        }
        try {
            val vpInitRequest = JSONObject(vpInitRequestJson)
            val appId = vpInitRequest.getString("appId")
            // Any value other than "production", compared case-insensitively, selects Sandbox:
            // "PRODUCTION" gives Production, "staging" gives Sandbox.
            val environment = vpInitRequest.getString("environment").let { env ->
                if (env?.lowercase(Locale.ROOT) == "production") {
                    VisaInAppEnvironment.Production
                } else {
                    VisaInAppEnvironment.Sandbox
                }
            }
            val config = VisaInAppConfig(environment, appId)
            // The SDK is configured with the app context and environment before the provisioning
            // interface is created from it.
            VisaInAppCore.configure(context, config)
            // Passing this registers the bridge as the listener, so the initialization result
            // arrives in initializationSuccess or initializationFailure.
            provisioningInterface =
                VisaPushProvisioningInterfaceFactory.createPushProvisioningInterface(this)
            AppLogger.log("Initializing")
            provisioningInterface!!.initialize()
        } catch (e: Exception) {
            // A missing "appId" or "environment" key makes getString throw; the error is only
            // logged and no callback reaches the page.
            AppLogger.logException(e, "There was an error parsing VPInitRequest json")
        }
    }

    override fun initializationFailure(
        pushProvisioningInterface: VisaPushProvisioningInterface,
        error: VPError
    ) {
        reportError("Initialization Failure", error)
    }

    @JavascriptInterface
    fun getSupportedWallets(vpSupportedWalletRequestJson: String) {
        // On a parse failure the exception is logged and a request is still built, so the SDK call
        // below always runs.
        val supportedWalletRequest = try {
            val supportedWalletRequestJson = JSONObject(vpSupportedWalletRequestJson)
            VPSupportedWalletRequest(supportedWalletRequestJson.getString("encryptedPayload"))
        } catch (e: Exception) {
            AppLogger.logException(e, "There was an error parsing VPSupportedWalletRequest json")
            VPSupportedWalletRequest("")
        }
        AppLogger.log("Getting supported wallets")
        // The result comes back through supportedWalletSuccess or supportedWalletFailure.
        provisioningInterface!!.getSupportedWallets(supportedWalletRequest)
    }

    override fun supportedWalletSuccess(
        pushProvisioningInterface: VisaPushProvisioningInterface,
        response: VPSupportedWalletResponse
    ) {
        AppLogger.log("Supported wallets successful!")
        val jsonSuccessResponse = gson.toJson(response)
        webView.post(VisaJsCallRunnable(this, "supportedWalletSuccess", jsonSuccessResponse))
    }

    override fun supportedWalletFailure(
        pushProvisioningInterface: VisaPushProvisioningInterface,
        error: VPError
    ) {
        reportError("Supported Wallet Failure", error)
    }


    @JavascriptInterface
    fun startCardProvisioning(vpCardProvisioningRequestJson: String) {
        val vpCardProvisioningRequest = try {
            val vpCardProvisioningRequestActual = JSONObject(vpCardProvisioningRequestJson)

            // Only Google Pay is supported; any other wallet code falls back to it
            val walletCode = VPSupportedWalletCode.GooglePayPushProvision
            // getString throws when either key is missing, which sends control to the outer catch.
            val walletCodeActual = vpCardProvisioningRequestActual.getString("walletCode")
            val walletNameActual: String = vpCardProvisioningRequestActual.getString("walletName")

            try {
                val wallet = walletCodeActual!!.lowercase(
                    Locale.ROOT
                )
                // The incoming code only decides whether a warning is logged; the request always
                // uses the fixed walletCode above.
                if (wallet != "googlepaypushprovision") {
                    AppLogger.log("Invalid wallet code provided, using default wallet code")
                }
                VPCardProvisioningRequest(
                    walletCode = walletCode,
                    walletName = walletNameActual
                )
            } catch (e: Exception) {
                AppLogger.logException(e, "There was an error parsing VPCardProvisioningRequest json")
                // Keeps the caller's wallet name while using the fixed wallet code.
                VPCardProvisioningRequest(walletCode, walletNameActual)
            }
        } catch (e: Exception) {
            AppLogger.logException(e, "There was an error parsing VPCardProvisioningRequest json")
            // Reached when the JSON is invalid or a key is missing; the wallet name is then lost,
            // but provisioning still starts.
            VPCardProvisioningRequest(VPSupportedWalletCode.GooglePayPushProvision, "")
        }
        AppLogger.log("Starting card provisioning")
        // The context is passed so the SDK can start the wallet flow; its result arrives in
        // cardProvisioningSuccess or cardProvisioningFailure.
        provisioningInterface!!.startCardProvisioning(
            context,
            vpCardProvisioningRequest
        )
    }

    override fun cardProvisioningSuccess(
        pushProvisioningInterface: VisaPushProvisioningInterface,
        response: VPCardProvisioningResponse
    ) {
        AppLogger.log("Card provisioning successful!")
        val jsonSuccessResponse = gson.toJson(response)
        webView.post(VisaJsCallRunnable(this, "cardProvisioningSuccess", jsonSuccessResponse))
    }

    override fun cardProvisioningFailure(
        pushProvisioningInterface: VisaPushProvisioningInterface,
        error: VPError
    ) {
        reportError("Card Provisioning Failure", error)
    }

    /**
     * Shared by all three failure callbacks: logs the operation label with the error description,
     * then sends the full VPError to the page.
     */
    fun reportError(operation: String, error: VPError) {
        val errorMsg = "$operation: ${error.description}"
        AppLogger.logError(errorMsg)
        val jsonErrorMessage = gson.toJson(error)
        // Every failure uses the same "processError" callback name, so only the logged label tells
        // the operations apart.
        webView.post(VisaJsCallRunnable(this, "processError", jsonErrorMessage))
    }
}
