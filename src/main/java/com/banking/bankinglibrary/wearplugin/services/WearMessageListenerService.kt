/*
 * Receives messages from the watch and routes them by case-insensitive path prefix: /ping,
 * /setPermission, /getBalance and /getTransaction, with any other path answered by an error. Each
 * branch checks the quick-balance configuration, the wear setting and the cached
 * isWearPermissionEnabled flag before it replies through WearBridge. /ping waits for the session
 * manager to call onReady before answering, using the ready flag that both methods share.
 * /setPermission may start an OAuth token fetch whose result arrives in AuthTokenCallback, and
 * /getTransaction sends a network request that passes this service along.
 */
package com.banking.bankinglibrary.wearplugin.services

import tracking.AnalyticsTracker
import android.content.Intent
import android.os.Message

import callbacks.ReadyListener
import com.banking.apigeeconnectionmodule.api.ApigeeConnection
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.services.UnSecuredConfigService
import com.banking.bankinglibrary.utils.AppConstants
import com.banking.bankinglibrary.utils.QuickBalanceManager
import com.banking.bankinglibrary.utils.Utils
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.WearableListenerService
import logging.AppLogger
import app.banking.PrefsStore
import app.session.SessionManager
import app.util.StringPair
import wear.WearBridge
import views.ViewFinder

class WearMessageListenerService : WearableListenerService(), ReadyListener,
    NetworkEventListener {
    /**
     * Set by onReady and read by /ping; access is synchronized on the service so both methods
     * agree on its value.
     */
    private var ready = false
    private val sessionManager = SessionManager.getInstance()


    /**
     * Messages delivered through this callback are ignored; watch traffic arrives in
     * onMessageReceived.
     */
    override fun onMessage(message: Message) {}

    override fun onMessageReceived(messageEvent: MessageEvent) {
        super.onMessageReceived(messageEvent)

        // The payload is decoded with the platform default charset; for /getTransaction it carries
        // the account id.
        val messageString = String(messageEvent.data)

        AppLogger.log("Message Received in MobileMessageListenerService $messageString")
        AppLogger
            .log("Path Received in MobileMessageListenerService ${messageEvent.path}")


        // Check to see the path which is received from Wear
        if (messageEvent.path.startsWith("/ping", ignoreCase = true)) {

            // Before the first onReady, a ping registers this service with the session manager and
            // starts UnSecuredConfigService, and the ready reply is sent later from onReady. Once
            // the service is ready, pings are answered at once.
            val isReady = synchronized(this) { ready }
            if (!isReady) {
                sessionManager.addListener(AppConstants.appLaunchTime, this)
                startService(Intent(this, UnSecuredConfigService::class.java))
            } else {
                WearBridge.sendReady()
            }

        } else if (messageEvent.path.startsWith("/setPermission", ignoreCase = true)) {

            AppLogger.log("Set Permission")
            // check validations
            if (QuickBalanceManager.isQuickBalanceEnabledInConfig() && QuickBalanceManager.isWearEnabled()) {

                // Permission is recorded before any token check, so later /getBalance and
                // /getTransaction requests pass their permission check even if the token fetch
                // below fails.
                PrefsStore.putBoolean("isWearPermissionEnabled", true)

                // A cached non-empty qb_oauth_token lets the balance be sent straight away;
                // otherwise a token has to be fetched, which needs a logged-in session.
                if ((PrefsStore.contains("qb_oauth_token")
                            && PrefsStore.getString("qb_oauth_token") != null
                            && !PrefsStore.getString("qb_oauth_token").isNullOrEmpty())
                ) {
                    WearBridge.sendBalance(this)

                } else {
                    if (SessionManager.getInstance().loggedIn) {
                        // The callback is installed before fetchQuickBalances starts, so that when
                        // QuickBalanceManager reports the token result it goes to
                        // AuthTokenCallback, which replies to the watch.
                        QuickBalanceManager.getInstance().authListener =
                            AuthTokenCallback(this)
                        QuickBalanceManager.saveQuickBalanceId()
                        QuickBalanceManager.getInstance().fetchQuickBalances()
                        QuickBalanceManager.persistDdSettings()
                    } else {
                        WearBridge.sendMessage("/sendError", ViewFinder.errorPayload(3))
                    }
                }

            } else {
                WearBridge.sendMessage("/setPermission", ViewFinder.errorPayload(10))
            }


        } else if (messageEvent.path.startsWith("/getBalance", ignoreCase = true)) {
            AppLogger.log("Mobile-Wear WEAR_GET_BALANCE")
            if ((QuickBalanceManager.isQuickBalanceEnabledInConfig() &&
                        QuickBalanceManager.isWearEnabled())
            ) {
                // Permission must already be stored through the /setPermission flow; without it
                // the watch is asked to set permission.
                if (PrefsStore.contains("isWearPermissionEnabled") &&
                    PrefsStore.getBoolean("isWearPermissionEnabled")
                ) {
                    AppLogger.log("2. came here")
                    WearBridge.sendBalance(this)
                } else {
                    AppLogger.log("3. came here")
                    WearBridge.sendMessage("/setPermission", ViewFinder.errorPayload(9))
                }
            } else {
                AppLogger.log("1. came here")
                WearBridge.sendMessage("/setPermission", ViewFinder.errorPayload(10))
            }
        } else if (messageEvent.path.startsWith("/getTransaction", ignoreCase = true)) {

            // check that quick balance, its transactions and wear are enabled
            if (QuickBalanceManager.isQuickBalanceEnabledInConfig() && QuickBalanceManager.isQuickBalanceTransactionsEnabled() && QuickBalanceManager.isWearEnabled()
            ) {
                // With a missing or empty account id, nothing is sent back to the watch.
                val accountId = if (messageEvent.data != null) String(messageEvent.data!!) else null

                if (!accountId.isNullOrEmpty()) {
                    // Check if wear permission enabled and grant cached
                    if (PrefsStore.contains("isWearPermissionEnabled") &&
                        PrefsStore.getBoolean("isWearPermissionEnabled")
                    ) {
                        AppLogger.log("Mobile-Wear WEAR_GET_TRANSACTION")
                        AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_TRANSACTION)

                        AppLogger.log("getTransaction for account Id: $accountId")

                        if (accountId.isNullOrEmpty()) {
                            AppLogger
                                .log("getTransaction for account Id: $accountId")
                        } else {
                            // The request is tagged with a pair made of the device's local IP
                            // address and a fresh UUID.
                            val transID = StringPair(Utils.getLocalIpAddress(), Utils.generateUuid())
                            val requestId = Utils.generateUuid()
                            // The transaction URL is filled from the fiid resource, the stored
                            // qb_enabled_id and the account id, then passed through
                            // buildDynamicQuickBalanceUrl.
                            val unformattedUrl: String = Utils.getFormattedString(
                                R.string.oauth2_base_get_transaction_details_url,
                                Utils.getStringResource(R.string.fiid),
                                PrefsStore.getString("qb_enabled_id"),
                                accountId
                            )
                            val transactionUrl = Utils.buildDynamicQuickBalanceUrl(unformattedUrl)
                            try {
                                // The service itself is passed as the first argument, and it
                                // implements NetworkEventListener. A FAILURE return or any
                                // exception sends the watch an error; other outcomes send nothing
                                // from here.
                                val transStatus = ApigeeConnection.getConnection(
                                    Utils.appContext, QuickBalanceManager.getMode()
                                ).sendWearAppDataRequest(
                                    this@WearMessageListenerService,
                                    transID,
                                    PrefsStore.getString("qb_oauth_token"),
                                    transactionUrl,
                                    Utils.getStringResource(R.string.fiid),
                                    PrefsStore.getString("qb_enabled_id"),
                                    Utils.buildUserAgent(AppConstants.AppType.WEAR),
                                )
                                if (transStatus == ApigeeConnection.ReturnType.FAILURE) {
                                    WearBridge.sendMessage("/sendError", ViewFinder.errorPayload(1))
                                }
                            } catch (e: Exception) {
                                AppLogger.log("getTransaction exception : $e")
                                WearBridge.sendMessage("/sendError", ViewFinder.errorPayload(1))
                            }
                        }
                    } else {
                        WearBridge.sendMessage("/setPermission", ViewFinder.errorPayload(9))
                    }
                }
            } else {
                WearBridge.sendMessage("/setPermission", ViewFinder.errorPayload(10))
            }
        } else {
            // Any unrecognised path is answered on /setPermission with an error payload.
            WearBridge.sendMessage("/setPermission", ViewFinder.errorPayload(6))
        }
    }

    override fun onReady(message: Message) {
        // The flag is set under the same lock that /ping reads, so a ping that arrives after this
        // point replies directly instead of registering again.
        synchronized(this) {
            ready = true
        }
        WearBridge.sendReady()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
