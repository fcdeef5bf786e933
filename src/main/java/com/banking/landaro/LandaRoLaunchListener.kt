/*
 * Forwards the card SDK's launch callbacks to the shared LandaRoConfigurator state: a screen to
 * attach goes to the host listener's onResult, and a failure message goes to its showError.
 * Completion resets the AccessibilityAnnouncer, and exit does nothing.
 */
package com.banking.landaro

import android.app.Application
import com.banking.bankinglibrary.activities.CallbackAdapter
import com.beltera.mcs.sdk.CardAppError
import com.beltera.mcs.sdk.CardAppSDK
import com.beltera.mcs.sdk.CardAppScreenParams
import app.banking.AccessibilityAnnouncer

/**
 * Bridges SDK launch events to LandaRoConfigurator, which holds the host listener and the pending
 * notification.
 */
class LandaRoLaunchListener(
    private val application: Application
) : CardAppSDK.CardAppLaunchListener {

    override fun attachFragmentToParent(cardAppScreenParams: CardAppScreenParams) {
        cardAppScreenParams?.let {
            // Let the host attach the SDK screen
            LandaRoConfigurator.listener?.onResult(it)
        }
    }

    override fun onCardAppLaunchCompleted() {
        // Both completion and failure clear the pending notification, so it lasts for one launch
        // attempt only.
        if (LandaRoConfigurator.pendingNotification != null) {
            LandaRoConfigurator.pendingNotification = null
        }
        AccessibilityAnnouncer.getInstance().clear()
        AccessibilityAnnouncer.getInstance().callback = CallbackAdapter(application, 3)
    }

    override fun onCardAppLaunchFailed(error: CardAppError) {
        if (LandaRoConfigurator.pendingNotification != null) {
            LandaRoConfigurator.pendingNotification = null
        }
        // No error is shown when the error has no message or no host listener is set.
        error.message?.let {
            LandaRoConfigurator.listener?.showError(it)
        }
    }

    override fun exitFromCardApp() {}
}
