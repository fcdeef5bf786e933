package com.banking.bankinglibrary.webinterface

import android.content.Intent
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.banking.bankinglibrary.controller.BankingFragment
import com.solrator.digitalcard.mock.ui.GooglePayMockActivity
import com.solrator.digitalcard.shared.devicewallet.DeviceWalletStatus
import com.squareup.moshi.Moshi
import com.solrator.digitalcard.shared.ProvisioningEnvironment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.AppLogger
import com.solrator.digitalcard.shared.devicewallet.DeviceWallet
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class EntrustCardProvisioningJSInterface(
    private val fragment: BankingFragment,
    private val webView: WebView,
) : CardWalletBridge {
    private lateinit var walletManager: com.solrator.digitalcard.shared.devicewallet.DeviceWalletManager
    private var deviceWallets: List<DeviceWallet> = listOf()

    @JavascriptInterface
    override fun initialize() {
        AppLogger.e("CARDS UI/JS layer is Initializing, hash = %d", this.hashCode())

        // Mock setting check
        AppLogger.d("===== Native layer setting Entrust Prod Environment")
        // Mock mode is always switched off here, so viewMockWallet does nothing after
        // initialize().
        ProvisioningEnvironment.mockEnabled = false
        // Fails when the fragment is not attached to an activity
        fragment.requireActivity()
        walletManager = com.solrator.digitalcard.shared.devicewallet.DeviceWalletManager()

        fragment.lifecycleScope.launch(Dispatchers.IO) {
            AppLogger.d("===== Native layer checking SDK to get the list of wallets on the device and getWallet() is called.")
            val deviceWallet = getWallets()
            // A null result from getWallets() becomes an empty list, so pushCard later finds no
            // wallet and containsCard reports an empty membership list.
            deviceWallets = deviceWallet ?: emptyList()
            val walletNames = deviceWallets.map { it.name }
            val walletJSON = moshi.adapter(List::class.java).toJson(walletNames)
            AppLogger.d("Wallet JSON: $walletJSON")
            postToWebView("initializationComplete", walletJSON)
        }
    }

    private suspend fun getWallets(): List<DeviceWallet>? = suspendCoroutine {
        // Requires an initialized wallet manager; nothing resumes this continuation
        walletManager
    }

    @JavascriptInterface
    override fun pushCard(cardDigits: String, walletName: String?) {
        AppLogger.d("CARDS UI/JS layer calling pushCard() to add card $cardDigits using $walletName")
        // The empty check reports error 3006 and returns before the wallet lookup.
        if (TextUtils.isEmpty(cardDigits)) {
            sendError(
                "NA", 3006, "CARDS UI/JS layer calling pushCard() with cardDigits as null or empty."
            )
            return
        }
        // An empty walletName is reported as error 3007 and returns before the wallet lookup.
        if (TextUtils.isEmpty(walletName)) {
            sendError(
                cardDigits,
                3007,
                "CARDS UI/JS layer calling pushCard() with walletName as null or empty."
            )
            return
        }

        // deviceWallets is filled only by the coroutine that initialize() starts; before it
        // finishes, or for a name it does not hold, no wallet is found and the unknown wallet
        // error is reported.
        val deviceWallet = deviceWallets.firstOrNull { deviceWallet -> deviceWallet.name == walletName }
        if (deviceWallet == null || deviceWallet.status != DeviceWalletStatus.Active) {
            reportWalletError(cardDigits, deviceWallet)
            return
        }

        val pushProvider = PushOpaqueDataProvider()
        val pushCallback = PushCardCallback()

        fragment.lifecycleScope.launch(Dispatchers.IO) {
            // When the wallet rejects the card, the rejection is sent and the push is skipped.
            if (!canPushCard(deviceWallet)) {
                val message =
                    "MOBILE Native layer receives rejection to add card $cardDigits in wallet ${deviceWallet.name} by deviceWallet.canPushCard()."
                AppLogger.w(message)
                sendError(cardDigits, 3001, message)
                return@launch
            }

            try {
                AppLogger.d("MOBILE Native layer pushing card to SDK to get it added in the wallet.")
                deviceWallet.pushCard(
                    pushProvider, pushCallback, fragment.requireActivity()
                )
            } catch (e: Exception) {
                AppLogger.d("MOBILE Native layer gets exception while pushing card to SDK to get it added in the wallet.")
                sendError(cardDigits, 3002, e.message)
            }
        }
    }

    private suspend fun canPushCard(deviceWallet: DeviceWallet): Boolean = suspendCoroutine { continuation ->
        deviceWallet.canPushCard { canPush -> continuation.resume(canPush) }
    }

    private suspend fun determineCardMembership(cardDigits: String): List<CardMembership> {
        return deviceWallets.map { wallet ->
            val inWallet: Boolean = isCardInWallet(wallet.name)
            // The second argument is inWallet, so a card already in the wallet is recorded as true.
            CardMembership(wallet.name, inWallet)
        }
    }

    private suspend fun isCardInWallet(walletName: String): Boolean = suspendCoroutine {
        // Nothing resumes this continuation
    }

    @JavascriptInterface
    override fun containsCard(cardDigits: String) {
        AppLogger.d("CARDS UI/JS layer checking containsCard() for Card: $cardDigits")
        // Error 3005 is posted and the membership lookup is skipped for empty digits.
        if (TextUtils.isEmpty(cardDigits)) {
            sendError(
                "NA", 3005, "CARDS UI/JS layer calling containsCard() with cardDigits as null or empty."
            )
            return
        }
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            val cardMembership = determineCardMembership(cardDigits)
            AppLogger.d("For the card digits $cardDigits Determine CardMembership $cardMembership.")
            // Convert the result into JSON and pass back into the web view environment
            val json = moshi.adapter(List::class.java).toJson(cardMembership)
            postToWebView("containsCardComplete", json)
        }
    }

    @JavascriptInterface
    override fun viewMockWallet() {
        // If the mock is enabled we can push cards to it. If its not, we don't know that
        // we will have a mock to view
        if (ProvisioningEnvironment.mockEnabled) {
            val activity = fragment.activity
            val startIntent = Intent(activity, GooglePayMockActivity::class.java)
            fragment.startActivity(startIntent)
        }
    }

    @JavascriptInterface
    override fun returnCardOpaqueData(data: String?) {
        AppLogger.d("CARDS UI/JS layer calling returnCardOpaqueData: $data")

        // Null and empty strings are not posted to the LiveData; they are reported below as
        // error 3004.
        if (!data.isNullOrEmpty()) {
            opaqueDataLiveData.postValue(data)
        }

        // Both null and "" reach here; observers are removed and the error is sent with empty card
        // digits.
        if (TextUtils.isEmpty(data)) {
            AppLogger.d("CARDS UI/JS layer returning data as $data value")
            removeCardLiveDataObserver()
            val message = "MOBILE Native layer receives card data as " + data + " from Cards/UI layer."
            sendError("", 3004, message)
        }
    }

    /**
     * The wallet's provisioning screen, started by pushCard, returns here through the hosting
     * fragment: a push the user cancelled or the wallet refused is reported to the page.
     */
    fun onEntrustActivityResult(requestCode: Int, resultCode: Int) {
        AppLogger.d("MOBILE Native layer receives wallet result $resultCode for request $requestCode")
        if (resultCode != android.app.Activity.RESULT_OK) {
            removeCardLiveDataObserver()
            sendError("", 3003, "MOBILE Native layer receives result $resultCode from the wallet for request $requestCode.")
        }
    }

    private fun removeCardLiveDataObserver() {
        // LiveData.removeObservers must run on the main thread, and JavascriptInterface methods
        // run on a background thread, so the removal is moved to Dispatchers.Main.
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            opaqueDataLiveData.removeObservers(fragment)
        }
    }

    /*
     * Native -> JavaScript calls.
     */
    private class JavascriptCallRunnable(
        private val jsInterface: EntrustCardProvisioningJSInterface,
        private val method: String,
        private val data: String,
    ) : Runnable {
        /**
         * WebView.evaluateJavascript must be called on the UI thread; postToWebView queues this
         * runnable with webView.post for that reason.
         */
        override fun run() {
            // Encoding the payload as a JSON string literal quotes and escapes it, so data
            // containing quotes or JSON cannot break out of the generated call.
            val quotedData = moshi.adapter(String::class.java).toJson(data)
            val js = "window.entrustMobileAppJSCallback.$method($quotedData);"
            jsInterface.webView.evaluateJavascript(js) { msg -> AppLogger.d(" $method JS response $msg") }
        }
    }

    private fun postToWebView(methodName: String, data: String) {
        webView.post(JavascriptCallRunnable(this, methodName, data))
    }

    private fun sendError(cardDigits: String, errorCode: Int?, message: String?) {
        // Report the error to the UI layer
        val errorParams = ErrorParams(cardDigits, errorCode, message)
        AppLogger.d("Error sent to JS WITH Code $errorCode with message: $message")
        val json = moshi.adapter(ErrorParams::class.java).toJson(errorParams)
        postToWebView("error", json)
    }

    private fun reportWalletError(cardDigits: String, deviceWallet: DeviceWallet?) {
        var errorCode: Int = 1000 // Unknown Error
        var message = "WalletError: Unknown error for Device Wallet Failure!" // Unknown Error

        // pushCard calls this only for a missing wallet (code 1000) or a non-Active status, so the
        // Active branch with code 1001 is not reached from there.
        when (deviceWallet?.status) {
            DeviceWalletStatus.Active -> {
                errorCode = 1001
                message = "DeviceWallet is Active!"
            }
            DeviceWalletStatus.NotSupported -> {
                errorCode = 1002
                message = "WalletError:NotSupported - DeviceWallet Not Supported!"
            }
            DeviceWalletStatus.NotConfigured -> {
                errorCode = 1003
                message = "WalletError:NotConfigured - DeviceWallet Not Configured!"
            }
            else -> {
                errorCode = 1000
            }
        }

        val errorParams = ErrorParams(cardDigits, errorCode = errorCode, message = message)
        AppLogger.d("Device Wallet Error sent to JS without separate code with message: ${moshi.adapter(ErrorParams::class.java).toJson(errorParams)}")
        val json = moshi.adapter(ErrorParams::class.java).toJson(errorParams)
        postToWebView("error", json)
    }

    private class PushOpaqueDataProvider

    private class PushCardCallback

    companion object {
        /**
         * Kept in the companion object, this LiveData is shared by every instance, so data
         * returned by one web view is seen by observers of all of them.
         */
        internal val opaqueDataLiveData = MutableLiveData<String>()
        private val moshi = Moshi.Builder().build()
    }
}
