package com.banking.landaro

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.banking.core.commands.GetOndotSessionsCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.OndotSessionsResponse
import com.banking.home.controllers.HomePageController
import com.beltera.mcs.sdk.CardAppConfiguration
import com.beltera.mcs.sdk.CardAppError
import com.beltera.mcs.sdk.CardAppNotificationData
import com.beltera.mcs.sdk.CardAppSDK
import com.beltera.mcs.sdk.CardAppUserConfiguration

/**
 * Card hub set-up and launch. Holds the host listener of the running launch, the notification
 * waiting to be opened and the flag telling whether the card hub is already active.
 */
object LandaRoConfigurator {

    /** Receives what the card hub SDK reports while it is launched from the app. */
    interface LandaRoCallbacks {
        fun onResult(result: Parcelable)
        fun onDismiss()
        fun showError(errorMessage: String)
    }

    @JvmStatic
    var isActive: Boolean = false

    @JvmStatic
    var listener: LandaRoCallbacks? = null

    @JvmStatic
    var pendingNotification: CardAppNotificationData? = null

    /** Initializes the card hub SDK once, at application start. */
    @JvmStatic
    fun setupCardApp(application: Application) {
        val configuration = CardAppConfiguration.builder(application).build()
        CardAppSDK.initialize(application, configuration, object : CardAppSDK.CardAppInitializationListener {
            override fun onCardAppInitialized(cardAppSDK: CardAppSDK) {
                CardAppSDK.setCardAppLaunchListener(LandaRoLaunchListener(application))
            }

            override fun onCardAppInitializationFailed(cardAppError: CardAppError) {
                isActive = false
            }
        })
    }

    /**
     * Asks the server for the card hub sessions of the user (GetOndotSessionsCommand) and launches
     * the SDK with the first one; a notification waiting to be opened is launched instead of the
     * home screen. Errors reach the listener.
     */
    @JvmStatic
    /**
     * Brings the app back to its home screen once the card module hands control back: an existing
     * home page is brought forward rather than stacked again (started from the application, so in
     * a task of its own if needed).
     */
    fun restartToHome(application: Application) {
        val intent = Intent(application, HomePageController::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        application.startActivity(intent)
    }

    fun launchWithSsoPayload(context: Context) {
        GetOndotSessionsCommand(context, SessionHandler(context.applicationContext)).execute()
    }

    private class SessionHandler(private val context: Context) : LandaRoResponseHandler {

        override fun onOndotSuccess(response: OndotSessionsResponse) {
            val session = response.responseDataList.firstOrNull()
            if (session == null) {
                isActive = false
                listener?.showError("")
                return
            }
            val userConfiguration = CardAppUserConfiguration.builder()
                .subscriberReferenceId(session.subscriberReferenceId)
                .ssoPayload(session.ssoPayload)
                .build()
            val notification = pendingNotification
            if (notification != null) {
                CardAppSDK.getInstance().launchForNotification(context, userConfiguration, notification)
            } else {
                CardAppSDK.getInstance().launch(context, userConfiguration)
            }
        }

        override fun onOndotError(errorResponse: ErrorResponse) {
            isActive = false
            listener?.showError(errorResponse.message ?: "")
        }
    }
}
