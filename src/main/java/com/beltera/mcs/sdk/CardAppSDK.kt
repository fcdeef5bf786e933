package com.beltera.mcs.sdk

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri

import androidx.fragment.app.Fragment

/**
 * The CardApp SDK entry point.
 */
class CardAppSDK {

    /**
     * This Listener is called to notify that Host need to update User session.
     */
    interface CardAppSessionListener {

        /**
         * Method is  used to renew user session.New session can be generated from host app and passed back to SDK using onSessionCreated callback.
         * @param onCardAppSessionCreationCallback Callback to pass the new session back to the SDK.
         */
        fun renewSession(onCardAppSessionCreationCallback: OnCardAppSessionCreationCallback)

        /** This will be called on SDK session timeout*/
        fun onSessionTimeout()

        /** This will be called when SDK do any kind of action, so that host can refresh their session*/
        fun updateHostAppSessionTime()
    }

    /**
     * This Listener is called to notify session creation completion
     */
    interface OnCardAppSessionCreationCallback {
        /**
         * CallBack method for onSessionCreated
         * @param cardAppUserConfiguration The user configuration of the new session.
         */
        fun onSessionCreated(cardAppUserConfiguration: CardAppUserConfiguration)
    }

    /**
     * The host implements this to perform step-up authentication when asked.
     */
    interface CardAppStepUpAuthenticationListener {
        fun onStepUpAuthenticationRequired(stepUpAuthenticationCallback: StepUpAuthenticationCallback)
    }

    interface StepUpAuthenticationCallback {
        /**
         * errorMessage may be null, typically when success is true.
         */
        fun onStepUpAuthenticationCompleted(success: Boolean, errorMessage: String?)
    }

    /**
     * This Listener is called to notify the SDK launch status to the hosted app
     */
    interface CardAppLaunchListener {
        /**
         * CallBack method for onCardAppLaunchFailed
         * @param cardAppError It contains error that happened during SDK launching
         */
        fun onCardAppLaunchFailed(cardAppError: CardAppError)

        /** CallBack method for onCardAppLaunchCompleted*/
        fun onCardAppLaunchCompleted()

        /** CallBack method for exitFromCardApp*/
        fun exitFromCardApp()

        /** CallBack method for attachFragmentToParent*/
        fun attachFragmentToParent(cardAppScreenParams: CardAppScreenParams) {

        }
    }


    /**
     * This Listener is called to notify the SDK initialization success/failure status to the hosted app
     */
    interface CardAppInitializationListener {
        /**
         * CallBack method for onCardAppInitialized
         * @param cardAppSDK An instance of CardAppSDK
         **/
        fun onCardAppInitialized(cardAppSDK: CardAppSDK)

        /**
         * CallBack method for onCardAppInitializationFailed
         * @param cardAppError It contains error that happened during SDK initialization
         */
        fun onCardAppInitializationFailed(cardAppError: CardAppError)
    }


    companion object {

        /**
         * Created eagerly with the companion. getInstance always returns this object.
         */
        private val cardAppSDK: CardAppSDK = CardAppSDK()

        private var cardAppLaunchListener: CardAppLaunchListener? = null

        /**
         * This will get the instance of CardApp SDK.
         * @return CardAppSDK Singleton instance of CardAppSDK
         */
        fun getInstance(): CardAppSDK {
            return cardAppSDK
        }

        /**
         * Reports success to the listener at once.
         */
        fun initialize(
            context: Context,
            cardAppConfiguration: CardAppConfiguration,
            cardAppInitializationListener: CardAppInitializationListener
        ) {
            cardAppInitializationListener.onCardAppInitialized(cardAppSDK)
        }

        fun setCardAppLaunchListener(cardAppLaunchListener: CardAppLaunchListener) {
            this.cardAppLaunchListener = cardAppLaunchListener
        }

        /**
         * The value is ignored. No range is checked.
         */
        fun setNavigationType(navigationType: Int) {

        }
    }


    fun updateBrandingConfig(
        context: Context,
        oldCardAppBrandingConfiguration: CardAppBrandingConfiguration,
        cardAppBrandingConfiguration: CardAppBrandingConfiguration,
        callback: (CardAppResult) -> Unit
    ) {

    }

    fun updateDevice(
        context: Context,
        cardAppDeviceConfiguration: CardAppDeviceConfiguration,
        callback: (CardAppResult) -> Unit
    ) {
    }


    /**
     * This function will Return View only
     * @param cardAppScreenParams You need to pass your required parameter
     * @return SDK Fragment
     */
    fun getFragmentView(cardAppScreenParams: CardAppScreenParams): Fragment {
        // Returns a new, empty Fragment on every call. The params are unused.
        return Fragment()
    }

    fun setCardAppStepUpAuthenticationListener(listener: CardAppStepUpAuthenticationListener) {

    }

    /**
     * Lambda overload of the listener setter. Like the other overload, it stores nothing.
     */
    fun setCardAppStepUpAuthenticationListener(callback: (StepUpAuthenticationCallback) -> Unit) {
    }

    /**
     * Returns the given resources.
     */
    fun getSDKRes(originalResources: Resources, context: Context): Resources {
        // No wrapping takes place; the caller's own Resources object is returned.
        val hostRes: Resources = originalResources
        return hostRes
    }

    /** Asks the host to attach the SDK's (plain) screen, then reports the launch completed. */
    fun launch(context: Context,cardAppUserConfiguration: CardAppUserConfiguration) {
        cardAppLaunchListener?.attachFragmentToParent(CardAppScreenParams())
        cardAppLaunchListener?.onCardAppLaunchCompleted()
    }

    fun launchForNotification(context: Context,cardAppUserConfiguration: CardAppUserConfiguration, cardAppNotificationData: CardAppNotificationData) {
    }

    /**
     * cardAppUserConfiguration may be null here, unlike in launch.
     */
    fun openUri(context: Context,cardAppUri: Uri,cardAppUserConfiguration: CardAppUserConfiguration?) {

    }

    fun clearCardAppSession() {
    }



    fun onNotificationReceived(context: Context, notificationIntent: Intent, data: Any) {
    }

    fun setSessionListener(cardAppSessionListener: CardAppSessionListener) {

    }
}
