/*
 * Runs fingerprint login for a single shared controller, from enrollment through sign-in and
 * removal. Enrollment starts when FingerprintHelper calls updateState while loginMode is 1. That
 * call encrypts a value into a consumer key and starts NetworkService with a request id. The
 * server reply comes back through onMessage, which fills the fingerprint vault and the PrefsStore
 * entries, including fp_iv. startAuthentication later reads fp_iv to set up the decrypting cipher
 * for sign-in. Every step that reports progress reads the shared fingerprintResult and casts
 * fragmentView to FingerPrintSettingsFragment, so updateState must run first and the view must be
 * set before any server reply.
 */
package app.biometric

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Message
import android.text.TextUtils
import android.util.Base64
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import app.banking.PrefsStore
import app.session.SessionManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.FingerPrintSettingsFragment
import com.banking.bankinglibrary.activities.fragment.DialogClickHandler
import com.banking.bankinglibrary.activities.fragment.SecondaryDialogClickHandler
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.fingerprint.FingerPrintState
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatusConfiguration
import com.banking.bankinglibrary.model.datacontainer.AlternateCredentialsDataContainer
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer
import com.banking.bankinglibrary.model.datacontainer.account.AlternateCredential
import com.banking.bankinglibrary.model.request.beans.AlternateCredentialsInfoObj
import com.banking.bankinglibrary.services.NetworkService
import com.banking.bankinglibrary.utils.AppConstants
import com.banking.bankinglibrary.utils.AppLaunchState
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.model.request.BaseRequestCreator
import com.intuit.security.SecureVaultException
import com.intuit.security.VaultCreator
import com.intuit.security.VaultStore
import fingerprint.DeclineClickListener
import tracking.AnalyticsTracker
import vault.CacheCleaner
import vault.FingerprintVault
import vault.SecureLoginStore
import java.net.HttpURLConnection
import java.security.SecureRandom
import java.util.Calendar
import javax.crypto.Cipher

/**
 * Manages fingerprint login enrollment and authentication.
 *
 * Singleton controller that enrolls, validates and deletes the fingerprint
 * "alternate credential" with the server and keeps the related secure
 * storage and preferences in sync.
 */
class FingerprintController : NetworkEventListener, FingerprintHelper.AuthCallback {
    /**
     * Receives the result of a fingerprint authentication.
     */
    interface StateListener {
        /**
         * Gets the result passed to updateState whenever loginMode is not 1, for example after
         * startAuthentication has set it to 2.
         */
        fun onStateChanged(fingerprintResult: FingerprintResult?)
    }

    /**
     * Receives the user's choice from the fingerprint prompt dialog.
     */
    interface ResultCallback2 {
        /**
         * Each dialog button handler is built with this callback, so the user's answer reaches the
         * caller of showFingerprintPrompt.
         */
        fun onResult(code: Boolean?)
    }

    companion object {
        /**
         * The shared controller that getInstance creates. Because the field is public and mutable,
         * callers can also replace it or clear it directly.
         */
        @JvmField
        var instance: FingerprintController? = null

        @JvmStatic
        fun isFingerprintEnabled(): Boolean {
            // Any Throwable from the resource lookup, such as a missing resource, makes this
            // report false rather than fail.
            try {
                return Utils.getBooleanResource(R.bool.fingerprint_enabled)
            } catch (e: Throwable) {
            }
            return false
        }

        @JvmStatic
        fun isHardwareDetected(): Boolean {
            // If FingerprintHelper has no FingerprintManager, the device is treated as having no
            // sensor.
            val fingerprintManager: FingerprintManager =
                FingerprintHelper.getInstance().fingerprintManager ?: return false
            return fingerprintManager.isHardwareDetected
        }

        /**
         * Call to clear all biometric traces.
         */
        @JvmStatic
        fun clearBiometricPreferences() {
            // Clears the fingerprint vault first, then drops both bio id keys and the entry keyed
            // by a_2.Z(). Finally it writes "username_login" paired with a_2.Y(true) and with
            // a_2.Y(false).
            val fingerprintVault = CacheCleaner.get<FingerprintVault>(FingerprintVault::class.java)
            fingerprintVault.clear()
            PrefsStore.remove("business_bio_id")
            PrefsStore.remove("consumer_bio_id")
            PrefsStore.remove(androidx.media.a_2.Z())
            PrefsStore.putString(androidx.media.a_2.Y(true), "username_login")
            PrefsStore.putString(androidx.media.a_2.Y(false), "username_login")
        }

        @Synchronized
        @JvmStatic
        fun getInstance(): FingerprintController {
            // Synchronized, so two threads calling at the same time cannot each build their own
            // controller.
            val controller = instance
            if (controller == null) {
                instance = FingerprintController()
            }
            return instance!!
        }

        /**
         * Shows the prompt offering fingerprint login when the device supports
         * it and the user should be asked.
         *
         * @param context used to build the prompt dialog
         * @param listener receives the user's choice
         * @return whether the prompt was due
         */
        @JvmStatic
        fun showFingerprintPrompt(context: Context?, listener: ResultCallback2): Boolean {
            // If biometric login is not allowed, the method returns false before it touches any
            // preference or dialog state.
            if (!BiometricUtils.isBiometricLoginAllowed(Utils.appContext)) {
                return false
            }
            var showPrompt = false
            // On a new install or upgrade the prompt is shown only if no FP_LOGIN_PROMPT value has
            // been stored yet.
            if (isNewInstallOrUpgrade() && !PrefsStore.contains("FP_LOGIN_PROMPT")) {
                showPrompt = true
            }
            // If its not the first prompt since new version, check if its been 30 days after
            // user decline the prompt.
            if (!showPrompt) {
                // When no ProfileStatusConfiguration is registered, the loop runs over an empty
                // list, acStatus stays null and reason is null.
                val profileStatusConfiguration = com.banking.bankinglibrary.wearplugin.services.ServiceLocator.getConfiguration(
                    ProfileStatusConfiguration::class.java
                ) as ProfileStatusConfiguration?
                var isAC = ProfileStatus.ProfileStatusType.ALTERNATE_CREDENTIAL
                var acStatus: ProfileStatus? = null
                val profileStatusList = if (profileStatusConfiguration != null)
                    profileStatusConfiguration.profileStatuses
                else
                    ArrayList<ProfileStatus>()
                for (profileStatus in profileStatusList) {
                    // Only the first status whose type is ALTERNATE_CREDENTIAL is used. Any later
                    // ones are ignored.
                    if (isAC == profileStatus.type) {
                        acStatus = profileStatus
                        break
                    }
                }
                val reason = acStatus?.status?.reason
                // An INACTIVE reason, matched without regard to case, wipes the local biometric
                // state and shows the prompt again, whatever the install state or the time since
                // the last decline.
                if ("INACTIVE".equals(reason, ignoreCase = true)) {
                    getInstance()
                    clearBiometricPreferences()
                    showPrompt = true
                } else if (isNewInstallOrUpgrade()) {
                    // The 30-day check runs only when FP_LOGIN_PROMPT is 1. After a re-prompt it
                    // is set to 2, and enrollment success also sets it to 2, so either one stops
                    // further timed prompts.
                    if (PrefsStore.getInt("FP_LOGIN_PROMPT") == 1) {
                        val today = Calendar.getInstance().timeInMillis
                        val fpPromptDate = PrefsStore.getLong("FP_LOGIN_PROMPT_DATE")
                        val delta = Math.abs(today - fpPromptDate)
                        // Whole days are found by integer division by 86,400,000 ms. For example,
                        // 31 days and 5 hours gives 31, which is more than 30, so the prompt
                        // shows. Exactly 30 days gives 30, which does not.
                        if ((delta / (24 * 60 * 60 * 1000L)).toInt() > 30) {
                            showPrompt = true
                            PrefsStore.putInt(2, "FP_LOGIN_PROMPT")
                        }
                    }
                }
            }
            if (!showPrompt) {
                return false
            }
            if (BiometricUtils.isFaceIdEnabled(Utils.appContext))
                AnalyticsTracker.trackState(IfsAppState.TRACK_FACE_UNLOCK_PROMPT)
            else
                AnalyticsTracker.trackState(IfsAppState.TRACK_FINGERPRINT_ID_PROMPT)
            //do not display biometric prompt if another popup is being showned
            var dialog: Dialog? = null
            // A dialog already showing in BiometricUtils.alertDialog blocks a new one. In that
            // case dialog stays null, nothing is shown, and the method still returns true.
            val currentDialog: Dialog? = BiometricUtils.alertDialog
            if (!(currentDialog != null && currentDialog.isShowing)) {
                val alertDialog = AlertDialog.Builder(context)
                    .setTitle(
                        Utils.getFormattedString(
                            R.string.biometric_prompt_dialog_title,
                            BiometricUtils.getUnlockLabel(Utils.appContext)
                        )
                    )
                    .setMessage(
                        Utils.getFormattedString(
                            R.string.fingerprint_prompt_dialog_message,
                            BiometricUtils.getUnlockLabel(Utils.appContext)
                        )
                    )
                    .setPositiveButton(
                        R.string.fingerprint_prompt_dialog_positive_btn_text,
                        DialogClickHandler(listener, 3)
                    )
                    .setNeutralButton(
                        R.string.fingerprint_prompt_dialog_neutral_btn_text,
                        SecondaryDialogClickHandler(listener, 3)
                    )
                    .setNegativeButton(
                        R.string.fingerprint_prompt_dialog_negative_btn_text,
                        DeclineClickListener()
                    ).create()
                // Storing the dialog here is what lets the check above see it the next time this
                // method is called.
                BiometricUtils.alertDialog = alertDialog
                alertDialog.setCancelable(false)
                alertDialog.setCanceledOnTouchOutside(false)
                dialog = alertDialog
            }
            // The dialog cannot be dismissed by back or by an outside tap, so it closes only
            // through one of its three buttons.
            dialog?.show()
            return true
        }

        @JvmStatic
        fun cancelAuthentication() {
            val instance = FingerprintHelper.getInstance()
            // Canceling clears the signal, so a second call does nothing until a new
            // authentication sets another signal.
            if (instance.cancellationSignal != null) {
                instance.cancellationSignal!!.cancel()
                instance.cancellationSignal = null
            }
        }

        /**
         * Inspects [PrefsStore] if this is a new install or upgrade
         *
         * @return boolean, new install or upgrade case
         */
        @JvmStatic
        fun isNewInstallOrUpgrade(): Boolean =
            PrefsStore.contains("app_state") && PrefsStore.getString("app_state") == AppLaunchState.APP_NEW_INSTALL.stateName ||
                    PrefsStore.contains("app_state") && PrefsStore.getString("app_state") == AppLaunchState.APP_UPGRADE.stateName

        @JvmStatic
        fun getAlternateCredential(): AlternateCredential? {
            // Assumes an AlternateCredentialsDataContainer is registered in the session. If the
            // list has several entries of the current biometric type, the last one wins.
            val container = SessionManager.getInstance()
                .getDataContainer(AlternateCredentialsDataContainer::class.java.name) as AlternateCredentialsDataContainer
            var ac: AlternateCredential? = null
            if (container.list != null) {
                for (aC in container.list) {
                    if (aC.type.equals(BiometricUtils.getAlternateCredentialType(Utils.appContext).name)) {
                        ac = aC
                    }
                }
            }
            return ac
        }

        @JvmStatic
        val isUsernameLoginActive: Boolean
            get() = SessionManager.getInstance().userId == PrefsStore.getString(androidx.media.a_2.Z())

        @JvmStatic
        val fingerprintStatus: String
            get() {
                var status: String
                // When logged out, the status only tells whether any bio id key exists: "in use"
                // if it does, otherwise "off".
                if (!SessionManager.getInstance().loggedIn) {
                    status = if (PrefsStore.contains("business_bio_id") || PrefsStore.contains(
                            "consumer_bio_id"
                        )
                    ) {
                        Utils.appContext.resources.getString(R.string.fingerprint_in_use)
                    } else {
                        Utils.appContext.resources.getString(R.string.fingerprint_off)
                    }
                } else {
                    status = ""
                    // When logged in, the value under a_2.X() picks the label. Any value other
                    // than the two checked below leaves the status as an empty string.
                    val status2 =
                        PrefsStore.getStringOrDefault(androidx.media.a_2.X(),
                            ""
                        )
                    if (status2 == "username_login") {
                        status =
                            if (PrefsStore.contains(androidx.media.a_2.Z())) {
                                // The same stored id as the current user gives "on". A different
                                // user gives "in use".
                                if (SessionManager.getInstance().userId == PrefsStore.getString(androidx.media.a_2.Z())) {
                                    Utils.appContext.resources
                                        .getString(R.string.fingerprint_on)
                                } else {
                                    Utils.appContext.resources
                                        .getString(R.string.fingerprint_in_use)
                                }
                            } else {
                                Utils.appContext.resources
                                    .getString(R.string.fingerprint_off)
                            }
                    } else if (status2 == "fingerprint_login") {
                        status = Utils.appContext.resources
                            .getString(R.string.fingerprint_on)
                    }
                }
                return status
            }

        /**
         * Generates a random 64-byte nonce.
         */
        @JvmStatic
        fun generateNonce(): String? {
            try {
                val sc = SecureRandom()
                // The 64 random bytes are Base64-encoded with no line breaks, giving an
                // 88-character string. If anything fails, the result is null.
                val randomBytes = ByteArray(64)
                sc.nextBytes(randomBytes)
                return Base64.encodeToString(randomBytes, Base64.NO_WRAP)
            } catch (e: Exception) {
                Utils.logIfEnabled()
            }
            return null
        }
    }

    val DEVICE_MODEL: String

    var context: Context? = null
    var fragmentView: FingerprintView? = null
    var stateListener: StateListener? = null
    /**
     * 1 makes updateState handle enrollment. startAuthentication sets it to 2, which sends results
     * to stateListener.
     */
    var loginMode = 0
    /**
     * The id of the last registration request. onMessage uses it to unregister this listener.
     */
    var requestId: Long = 0

    // Authentication only starts while this is set.
    var isEnabled: Boolean = true
    val sessionManager: SessionManager

    /**
     * Created once per controller. Since the controller is shared, every enrollment uses this same
     * nonce to create and verify the vault and stores it under a_2.b0().
     */
    var nonce: String? = generateNonce()

    /**
     * Saved by updateState. notifyState changes this object's state in place, and
     * onEnrollmentSuccess reads its encrypted and iv values.
     */
    var fingerprintResult: FingerprintResult? = null

    interface FingerprintView {
        /** The enrollment step reached (state and message of the prompt). */
        fun onEnrollmentResult(result: FingerprintResult)
    }

    /**
     * Called by [FingerprintHelper] with the authentication result. While
     * enrolling, registers a new alternate credential; otherwise forwards the
     * result to the [StateListener].
     *
     * @param result state
     */
    override fun updateState(result: FingerprintResult) {
        // Saved before any branch, so the server reply handled later in onMessage can report on
        // this same result.
        fingerprintResult = result
        if (loginMode == 1) {
            // A null encrypted value means the enrollment step produced no ciphertext. The result
            // is then passed to the view unchanged and nothing is registered.
            if (result.encrypted != null) {
                (fragmentView as FingerPrintSettingsFragment).onEnrollmentResult(result)
                val cacheManager = CacheCleaner.get(SessionManager.getInstance().pendingUserId)
                // The value from a_2.M() is encrypted with the CacheCleaner entry for the pending
                // user. The output becomes the consumer key that is sent.
                val exampleClearText = androidx.media.a_2.M()
                val alternateCredential = cacheManager.encrypt(exampleClearText)
                if (!TextUtils.isEmpty(alternateCredential)) {
                    val credentialsInfo = AlternateCredentialsInfoObj()
                    registerAlternateCredential(alternateCredential, credentialsInfo)
                } else {
                    // An empty encryption output ends enrollment with SYSTEM_ERROR and no network
                    // call.
                    val result = FingerprintResult(null, null, null, FingerPrintState.SYSTEM_ERROR, null, -1)
                    (fragmentView as FingerPrintSettingsFragment).onEnrollmentResult(result)
                }
            } else {
                (fragmentView as FingerPrintSettingsFragment).onEnrollmentResult(result)
            }
        } else {
            // Outside enrollment mode, stateListener must have been set, for example by
            // startAuthentication.
            stateListener!!.onStateChanged(result)
        }
    }

    /**
     * Registers the alternate credential with the server.
     *
     * @param consumerKey to encrypt with
     * @param credentialsInfo the alt creds registration object at rest
     */
    fun registerAlternateCredential(
        consumerKey: String,
        credentialsInfo: AlternateCredentialsInfoObj
    ) {
        // Adds the institution id and customer guid to the caller's request object before it is
        // queued.
        credentialsInfo.fiid = Utils.getStringResource(R.string.fiid)
        credentialsInfo.fiCustomerId = SessionManager.getInstance().productGuid
        val alternateCredential = AlternateCredential(
            BiometricUtils.getAlternateCredentialType(Utils.appContext).name,
            "MOBILE_APP", DEVICE_MODEL
        )
        alternateCredential.consumerKey = consumerKey
        credentialsInfo.alternateCredential = alternateCredential
        // The order matters: the request object is stored under its id and this controller is
        // registered for that id before the service starts. That way the service can find the
        // request, and the reply reaches onMessage.
        sessionManager.status = credentialsInfo.requestType
        sessionManager.putInfoObj(credentialsInfo, credentialsInfo.requestId)
        requestId = credentialsInfo.requestId
        sessionManager.addListener(requestId, this)
        val intent = Intent(
            Utils.appContext,
            NetworkService::class.java
        )
        intent.putExtra("requestId", credentialsInfo.requestId)
        // Only the request id goes into the intent. NetworkService reads the full request back
        // from the session manager.
        Utils.appContext.startService(intent)
    }

    /**
     * Called externally when we wish to begin authentication.
     *
     * @param listener the caller
     * @param context  the context of the caller
     */
    fun startAuthentication(listener: StateListener?, context: Context, f: Fragment) {
        // Does nothing at all while disabled, including no callback to the listener.
        if (!isEnabled) return
        this.context = context
        this.stateListener = listener
        loginMode = 2

        // Sets this controller as the helper's callback, so the decrypt result comes back through
        // updateState in mode 2.
        val instance = FingerprintHelper.getInstance()
        instance.callback = this
        instance.mode = 2
        //need the IV stored at enrollment to decrypt
        val iv_bytes = PrefsStore.getString("fp_iv")
        // The IV is decoded from the Base64 value that onEnrollmentSuccess saved as fp_iv.
        val iv: ByteArray = Base64.decode(iv_bytes, Base64.DEFAULT)
        // If the cipher cannot be initialized, authentication does not start and no listener is
        // told.
        if (instance.initCipher(Cipher.DECRYPT_MODE, iv)) {
            instance.authenticate(BiometricPrompt.CryptoObject(instance.cipher), context, f)
        }
    }

    /**
     * Handles the server response for enrolling, validating and removing the
     * alternate credential.
     *
     * @param responseHandler message
     */
    override fun onMessage(responseHandler: Message) {
        // arg1 picks the outcome group and arg2 picks the request type or error id.
        when (responseHandler.arg1) {
            // For 2002, the request type picks the follow-up: enrollment stores credentials,
            // validation refreshes the vault, and delete clears all biometric preferences.
            2002 -> when (responseHandler.arg2) {
                BaseRequestCreator.REQUEST_ALTERNATE_CREDENTIALS -> onEnrollmentSuccess()
                BaseRequestCreator.REQUEST_EXISTING_ALTERNATE_CREDENTIALS -> onValidationSuccess()
                BaseRequestCreator.REQUEST_ALTERNATE_CREDENTIALS_DELETE -> clearBiometricPreferences()
            }
            // For 2004, only enrollment and delete send an error state. Other request types send
            // nothing.
            2004 -> when (responseHandler.arg2) {
                BaseRequestCreator.REQUEST_ALTERNATE_CREDENTIALS -> notifyState(FingerPrintState.ENROLLMENT_ERROR)
                BaseRequestCreator.REQUEST_ALTERNATE_CREDENTIALS_DELETE -> notifyState(FingerPrintState.UNENROLLMENT_ERROR)
            }
            // For 2008, 1058 goes to enrollment error handling and 1060 to unenrollment error
            // handling. The id is used to look up the error container.
            2008 -> {
                if (responseHandler.arg2 == 1058) {
                    onEnrollmentError(responseHandler.arg2)
                }
                if (responseHandler.arg2 == 1060) {
                    onUnenrollmentError(responseHandler.arg2)
                }
            }
        }
        // The listener is removed after every message, whichever branch ran, so each registration
        // gets one reply.
        sessionManager.removeListener(requestId)
    }

    private fun notifyState(state: FingerPrintState) {
        // Needs a result saved earlier by updateState. It changes that result's state and sends it
        // to the settings fragment.
        val result = fingerprintResult!!
        result.state = state
        (fragmentView as FingerPrintSettingsFragment).onEnrollmentResult(result)
    }

    private fun onEnrollmentError(requestType: Int) {
        val errorDataContainer: ErrorDataContainer =
            SessionManager.getInstance().getErrorContainer(requestType)
        // HTTP 401 is reported as TIMEOUT_ERROR. Only the listed error codes give
        // ENROLLMENT_ERROR, and any other error sends no state.
        if (HttpURLConnection.HTTP_UNAUTHORIZED == errorDataContainer.httpStatusCode) {
            notifyState(FingerPrintState.TIMEOUT_ERROR)
        } else if (errorDataContainer.errorCode.equals("25140") ||
            errorDataContainer.errorCode.equals("26345") ||
            errorDataContainer.errorCode.equals("25105")
        ) {
            notifyState(FingerPrintState.ENROLLMENT_ERROR)
        }
    }

    private fun onUnenrollmentError(requestType: Int) {
        val errorDataContainer: ErrorDataContainer =
            SessionManager.getInstance().getErrorContainer(requestType)
        // Same 401 handling as enrollment, but with a longer code list that adds 25141. Codes not
        // listed send no state.
        if (HttpURLConnection.HTTP_UNAUTHORIZED == errorDataContainer.httpStatusCode) {
            notifyState(FingerPrintState.TIMEOUT_ERROR)
        } else if (errorDataContainer.errorCode.equals("25141") ||
            errorDataContainer.errorCode.equals("26345") ||
            errorDataContainer.errorCode.equals("25140") ||
            errorDataContainer.errorCode.equals("25105")
        ) {
            notifyState(FingerPrintState.UNENROLLMENT_ERROR)
        }
    }

    private fun onEnrollmentSuccess() {
        // Each enrollment makes a fresh UUID bio credential and stores it under a_2.a0().
        // onValidationSuccess later reads it back to verify the vault.
        val alternateCredential: AlternateCredential? = getAlternateCredential()
        val secureVault: FingerprintVault =
            CacheCleaner.get<FingerprintVault>(FingerprintVault::class.java)
        val secureLoginVault = CacheCleaner.get(SecureLoginStore::class.java)
        val bioCred = Utils.generateUuid()
        PrefsStore.putString(androidx.media.a_2.a0(), bioCred)
        var exists = false
        try {
            // If the status check throws, exists stays false and the old vault is not cleared.
            val state = VaultStore.checkVaultStatus(androidx.media.a_2.k0())
            exists = state != SecureVaultException.SecureVaultErrors.NO_DATA_FOUND
        } catch (e: Exception) {
            Utils.logIfEnabled()
        }
        if (exists) {
            secureVault.clear()
        }
        var created = false
        // Locking on the vault stops two enrollments from creating vaults at the same time.
        synchronized(secureVault) {
            try {
                VaultCreator.createVault(androidx.media.a_2.k0(), nonce, bioCred)
                Utils.logIfEnabled()
                created = true
            } catch (ex: Exception) {
                Utils.logIfEnabled()
            }
        }
        // The vault is filled and committed only if it was created and it verifies against this
        // nonce and bio credential. If not, the vault writes are skipped, but the preferences
        // below are still written.
        if (created && secureVault.verify(nonce, bioCred)) {
            PrefsStore.putString(androidx.media.a_2.b0(), nonce)
            // Stores the values from a_2.M() and a_2.O() encrypted with the secure login store,
            // each under its own value as the key.
            val secureVaultClearPassCredentials = androidx.media.a_2.M()
            val secureVaultUsernameCredentials = androidx.media.a_2.O()
            val secureVaultCredential = androidx.media.a_2.K()
            secureVault.put(
                secureVaultClearPassCredentials,
                secureLoginVault.encrypt(secureVaultClearPassCredentials)
            )
            secureVault.put(
                secureVaultUsernameCredentials,
                secureLoginVault.encrypt(secureVaultUsernameCredentials)
            )
            // The credential id goes under the business key or the consumer key, depending on
            // whether a TIN account is selected.
            if (alternateCredential != null) {
                secureVault.put(secureVaultCredential, alternateCredential.value)
                secureVault.put(
                    if (SessionManager.getInstance()
                            .tinAccountSelected
                    ) "AlternateBusinessCredentialId" else "AlternateCredentialId",
                    alternateCredential.id
                )
            }
            secureVault.commit()
        }
        // Preferences are saved after the vault, including the fp_iv that startAuthentication
        // needs, so ENROLLMENT_SUCCESS is sent even when the vault step was skipped.
        val userID = SessionManager.getInstance().userId
        val preferences: SharedPreferences = Utils.appContext
            .getSharedPreferences(Utils.urlEncode(userID), Context.MODE_PRIVATE)
        PrefsStore.putString(
            androidx.media.a_2.Z(),
            SessionManager.getInstance().userId
        )
        PrefsStore.putString("fp_en", fingerprintResult!!.encrypted)
        PrefsStore.putString("fp_iv", fingerprintResult!!.iv)
        PrefsStore.putString("login_to_display", "fingerprint_login")
        notifyState(FingerPrintState.ENROLLMENT_SUCCESS)
        // Setting 2 stops the 30-day re-prompt check in showFingerprintPrompt.
        PrefsStore.putInt(2, "FP_LOGIN_PROMPT")
        if (BiometricUtils.isFaceIdEnabled(context ?: Utils.appContext)) {
            AnalyticsTracker.trackEvent(IfsAppEvent.FACE_UNLOCK_ENABLE_SUCCESS)
        } else {
            AnalyticsTracker.trackEvent(IfsAppEvent.FINGER_PRINT_ENABLE_SUCCESS)
        }
        val mfaDataContainer = SessionManager.getInstance()
            .getDataContainer(MFADataContainer::class.java.name) as MFADataContainer?
        val isOOB = mfaDataContainer != null && mfaDataContainer.mfaType.equals(
            "SECONDARY_AUTHENTICATION",
            ignoreCase = true
        )
        // Saved in a per-user SharedPreferences file named after the URL-encoded user id, not in
        // PrefsStore.
        val editor = preferences.edit()
        editor.putBoolean("FINGERPRINT_OOB", isOOB)
        editor.commit()
    }

    private fun onValidationSuccess() {
        val alternateCredential = getAlternateCredential()
        val secureVault =
            CacheCleaner.get<FingerprintVault>(FingerprintVault::class.java)
        // Verifies with the nonce and bio credential written at enrollment. If verification fails,
        // the vault is left as it is.
        if (secureVault.verify(
                PrefsStore.getString(androidx.media.a_2.b0()),
                PrefsStore.getString(androidx.media.a_2.a0())
            )
        ) {
            val secureVaultCredential = androidx.media.a_2.K()
            // Refreshes the credential value and the id key chosen by TIN selection, the same way
            // enrollment does.
            if (alternateCredential != null) {
                secureVault.put(secureVaultCredential, alternateCredential.value)
                secureVault.put(
                    if (SessionManager.getInstance().tinAccountSelected) "AlternateBusinessCredentialId" else "AlternateCredentialId",
                    alternateCredential.id
                )
            }
        }
    }

    /**
     * Captures the device model and the session manager.
     */
    init {
        // Build.MODEL is read once and then sent as the device name in every registration.
        DEVICE_MODEL = Build.MODEL
        sessionManager = SessionManager.getInstance()
    }
}
