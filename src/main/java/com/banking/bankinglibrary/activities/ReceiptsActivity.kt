/*
 * Hosts the receipts feature, which has two parts. One is a handler fragment that fetches
 * integration user data and tokens. The other is the SDK's WebUiFragment, which is shown only once
 * SensibillSDK is STARTED. onInternalIdReceived moves the SDK forward one state per call: STOPPED
 * initializes it, INITIALIZED starts it with the access id, and STARTED adds the web UI. onResume
 * adds the web UI directly when the SDK is already started. Tokens come back through
 * onUserTokenReceived, which saves them in preferences and passes them on to tokenCallback.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.View
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.ReceiptsHandlerFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer
import com.banking.bankinglibrary.model.request.beans.IntegrationUserInfoObj
import com.banking.bankinglibrary.model.request.beans.IntegrationUserTokenInfoObj
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.Utils
import com.priverio.core.CoreState
import com.priverio.core.InitializationBuilder
import com.priverio.core.Initializer
import com.priverio.core.SensibillSDK
import com.priverio.core.configuration.FunctionalConfiguration
import com.priverio.rest.network.DefaultEnvironment
import com.priverio.web.data.UiFinishReason
import com.priverio.web.ui.WebUiFragment
import com.priverio.web.ui.WebUiNetworkErrorFragment
import app.banking.PrefsStore
import logging.AppLogger
import app.session.SessionManager
import tracking.TrackEventListener

class ReceiptsActivity : IFSActivityController(), ReceiptsHandlerFragment.ReceiptsCallbacks, WebUiFragment.Listener {
    lateinit var receiptsHandlerFragment: ReceiptsHandlerFragment

    var trackEventListener: TrackEventListener? = null
    /**
     * Receives the result of onUserTokenReceived, either onResult with the token or onCancel when
     * the token is null. It is cleared in onDestroy, so any token that arrives later is stored but
     * not forwarded.
     */
    var tokenCallback: ResultCallback2? = null

    override fun getNavigationItem(): StaticNavigationItem {
        return StaticNavigationItem.RECEIPTS
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupContentLayout(
            R.layout.activity_receipts, false,
            R.id.receipts_handler_fragment
        )
        receiptsHandlerFragment = supportFragmentManager.findFragmentById(
            R.id.receipts_handler_fragment
        ) as ReceiptsHandlerFragment
        setTitle(titleLabel)

        // When the screen is opened as a bottom navigation item it is locked, and the back arrow
        // is disabled.
        isLocked = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false)
        actionBarWrapper.setBackEnabled(!isLocked)
        // Created here because onInternalIdReceived passes it to the SDK builder. After onDestroy
        // it is null.
        trackEventListener = TrackEventListener()
    }

    override fun onDestroy() {
        super.onDestroy()

        tokenCallback = null
        trackEventListener = null
    }

    override fun onResume() {
        super.onResume()
        Utils.markFeatureKnown("receipts_feature")
        if (SensibillSDK.state == CoreState.STARTED) {
            addWebUiFragment()
        }
    }

    /**
     * Despite the name, this shows or hides the frame that holds the SDK web UI or error fragment.
     */
    override fun setSpinnerVisibility(visibility: Int) {
        findViewById<View>(R.id.receipts_sensibill_fragment_frame).visibility = visibility
    }

    override fun setContentVisibility(visibility: Int) {
        findViewById<View>(R.id.receipts_handler_frame).visibility = visibility
    }

    /**
     * The handler frame is hidden and the web frame shown on every call. The tag check then stops
     * a second WebUiFragment being added when onResume and the STARTED branch both call this.
     */
    internal fun addWebUiFragment() {
        receiptsHandlerFragment.prepareForWebUi()
        setContentVisibility(View.GONE)
        setSpinnerVisibility(View.VISIBLE)
        AppLogger.log("Add Fragment to Activity")
        if (supportFragmentManager.findFragmentByTag("RECEIPTS_FRAGMENT_TAG") != null) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.receipts_sensibill_fragment_frame, WebUiFragment(), "RECEIPTS_FRAGMENT_TAG")
        transaction.commit()
    }

    override fun onDisplayNetworkError(isVisible: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        // replace removes the tagged WebUiFragment from the frame. A later addWebUiFragment
        // therefore finds no RECEIPTS_FRAGMENT_TAG and adds a new web UI.
        transaction.replace(R.id.receipts_sensibill_fragment_frame, WebUiNetworkErrorFragment(), "RECEIPTS_ERROR_TAG")
        transaction.commit()
    }

    override fun onInternalIdReceived(accessId: String?) {
        val sensibillSDK = SensibillSDK
        when (sensibillSDK.state) {
            CoreState.STOPPED -> {
                // Receipt search in the list is switched on before the SDK is built.
                val configuration: FunctionalConfiguration = FunctionalConfiguration()
                configuration.getFunctionalConfiguration().setShowSearchInReceiptList(true)
                val builder = InitializationBuilder(
                    applicationContext, DefaultEnvironment.valueOf(
                        Utils.getStringForId(
                            R.string.sensibill_environment
                        )
                    )
                )
                builder.configuration(configuration)
                    .onTrackEventListener(trackEventListener)
                    .authTokenProvider(ReceiptsTokenProvider(this))
                val initializer: Initializer = builder.build()

                // The access id is handed to the init listener, because this call only initializes
                // the SDK and does not start it.
                sensibillSDK.initialize(initializer, SensibillInitListener(this, accessId))
            }

            CoreState.INITIALIZED -> {
                AppLogger.log("Starting SDK...")
                accessId?.let { sensibillSDK.start(it, ReceiptsSdkStartup(this)) }
            }

            CoreState.STARTED -> addWebUiFragment()
            else -> {}
        } ?: AppLogger.log("Called setupSensibill() but no available accessId")
    }

    /**
     * Chooses which request to retry. With no integration user container, the user info request is
     * sent again. With a container and an INITIALIZED SDK, its stored id is reused. In every other
     * case a token request is sent with the saved access token, which may be null.
     */
    fun retryRequest(view: View) {
        val container = SessionManager.getInstance()
            .getDataContainer(
                IntegrationUserDataContainer::class.java.name
            ) as? IntegrationUserDataContainer
        if (container == null) {
            receiptsHandlerFragment.sendRequestOptional(IntegrationUserInfoObj(), false)
        } else if (SensibillSDK.state == CoreState.INITIALIZED) {
            onInternalIdReceived(container.integrationUserId)
        } else {
            val accessToken = PrefsStore.getStringOrDefault("RECEIPT_ACCESS_TOKEN", null)
            val fragment = receiptsHandlerFragment
            val tokenInfo = IntegrationUserTokenInfoObj(accessToken)
            fragment.sendRequestOptional(tokenInfo, false)
        }
    }

    override fun onUserTokenReceived(accessToken: String?) {
        if (accessToken != null) {
            // The token is persisted before it is forwarded, so retryRequest can resend it later.
            PrefsStore.putString("RECEIPT_ACCESS_TOKEN", accessToken)
            if (tokenCallback != null) {
                tokenCallback!!.onResult(accessToken)
            }
        } else {
            if (tokenCallback != null) {
                tokenCallback!!.onCancel()
            }
        }
    }

    override fun applyTheme() {
    }

    override fun onRequestFinish(reason: UiFinishReason) {
        // The activity closes whenever the SDK web UI asks to finish, whatever the reason.
        finish()
    }

    companion object {
        @JvmField
        val UNUSED_INDEX = 0
    }
}
