/*
 * Drives the biometric login screen from showing the icon to sending the stored credential.
 * onResume shows or hides the icon depending on whether the preference under a_2.Z() exists and
 * which biometric type the device offers, and may start authentication at once.
 * FingerprintController reports results through onStateChanged: on VERIFICATION_SUCCESS the
 * decrypted string opens FingerprintVault, and the alternate credential read from it is sent as an
 * AuthTokenAlternateInfoObj. The backend reply arrives in onMessage, and error replies go to
 * handleNetworkError. Failures are turned into dialog ids that createDialog builds into alert
 * dialogs. The view binding exists only after onCreateView, so every method that touches it has to
 * run later.
 */
package fingerprint

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricManager
import androidx.media.a_2
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.LoginFlowFragment
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.fingerprint.FingerPrintState
import com.banking.bankinglibrary.model.request.beans.AuthTokenAlternateInfoObj
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj
import com.banking.bankinglibrary.utils.Utils
import app.banking.PrefsStore
import vault.CacheCleaner
import vault.FingerprintVault
import app.session.SessionManager
import app.biometric.FingerprintController
import app.biometric.FingerprintResult
import app.biometric.FingerprintHelper
import app.biometric.FingerprintController.StateListener
import logging.AppLogger
import tracking.AnalyticsTracker
import databinding.BiometricLoginBinding

class BiometricLoginFragment : LoginFlowFragment(), StateListener {

    /**
     * These ids are passed to sendResultToHost and matched in createDialog; 9002 gives the plain
     * verification error, and 9003 gives the one whose message is about removing the fingerprint.
     */
    private val verificationErrorDialogId: Int = 9002;
    private val removeFingerprintDialogId: Int = 9003;

    companion object {
        const val STATE_IDLE = 0
    }


    /**
     * This stays null until onCreateView, and the !! uses in onResume and hideFingerprintIcon rely
     * on that having happened.
     */
    private var binding: BiometricLoginBinding? = null;

    /** Handles the incoming [Message] response from the backend.  */
    override fun onMessage(msg: Message) {
        // msg.arg1 carries the backend status: 2002 means success, 2004 means failure, and 2008
        // means an error response; any other value also shows the verification error dialog.
        when (msg.arg1) {
            // Authorization succeeded
            2002 -> {
                // The success event recorded depends on whether face unlock is enabled on the host
                // context.
                if (BiometricUtils.isFaceIdEnabled(hostContext)) {
                    AnalyticsTracker.trackEvent(IfsAppEvent.FACE_UNLOCK_LOGIN_SUCCESS)
                } else {
                    AnalyticsTracker.trackEvent(IfsAppEvent.FINGER_PRINT_LOGIN_SUCCESS)
                }
                // The flag is set before completeLogin runs.
                BiometricUtils.biometricsEnabled = true
                completeLogin()
            }
            // Request failed
            2004 -> {
                AppLogger.d("STATUS_FAIL event");
                sendResultToHost(verificationErrorDialogId)
            }
            // Error response
            2008 -> handleNetworkError(msg)
            else -> sendResultToHost(verificationErrorDialogId)
        }
    }

    /**
     * Handles state changes
     *
     * @param status [FingerprintResult]
     */
    override fun onStateChanged(status: FingerprintResult?) {

        // status must not be null; states that are not listed fall through to the empty else.
        when (status!!.state) {
            FingerPrintState.VERIFICATION_SUCCESS -> {

                // Store the selected guid
                PrefsStore.putString(a_2.Y(SessionManager.getInstance().selectedGuid), "fingerprint_login")

                // Open the vault holding the AlternateCredential.
                CacheCleaner.initialize(hostContext)
                // CacheCleaner is initialised with the host context just before the vault is
                // fetched from it.
                val vault: FingerprintVault = CacheCleaner.get(FingerprintVault::class.java)
                val vaultId = PrefsStore.getString(a_2.a0())
                // If the vault id preference is missing or empty, nothing happens: no request is
                // sent and no dialog is shown.
                if (!TextUtils.isEmpty(vaultId)) {

                    // The plaintext that BiometricCallback decrypted in decrypt mode is passed to
                    // open together with the stored vault id.
                    val vaultOpened = vault.open(
                        status.decrypted,
                        vaultId
                    )

                    if (vaultOpened) {
                        // Get the encrypted item.
                        val fingerPrintAlternateCredential = vault.getItem(a_2.K())

                        // An empty or missing credential in an opened vault shows the verification
                        // error dialog, just as a failed open does.
                        if (!TextUtils.isEmpty(fingerPrintAlternateCredential)) {
                            //save the new pending request too
                            SessionManager.getInstance().pendingRequest = Utils.generateUuid()
                            AnalyticsTracker.trackRequestId(SessionManager.getInstance().pendingRequest)

                            // Build the alternate credential request
                            val info = AuthTokenAlternateInfoObj().apply {
                                // The name of the alternate credential type becomes the request's
                                // type, and the credential read from the vault becomes its value.
                                val biometricTitle = BiometricUtils.getAlternateCredentialType(
                                    requireContext()
                                ).name
                                fiId = Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid))
                                type = biometricTitle
                                value = fingerPrintAlternateCredential
                            }

                            // Demo mode is switched on only when it is off and the vault
                            // credential equals the demo-user resource string; the flag then takes
                            // the result of loadDemoResponses. The request is sent in both cases.
                            if (!Utils.demoModeEnabled && Utils.getStringResource(R.string.demo_user_alternate_credential) == fingerPrintAlternateCredential) {
                                Utils.demoModeEnabled = Utils.loadDemoResponses()
                            }

                            sendRequestWithLoading(info)

                        } else {
                            AppLogger.d("Failed to get  Fingerprint AlternateCredential from vault")
                            sendResultToHost(verificationErrorDialogId)
                        }
                    } else {
                        AppLogger.d("Failed to open the Fingerprint vault ")
                        sendResultToHost(verificationErrorDialogId)
                    }
                }
            }
            // Only error code 7 hides the icon and removes the preference; every other code leaves
            // the screen unchanged.
            FingerPrintState.VERIFICATION_ERROR -> if (status.errorCode == 7) {
                hideFingerprintIcon()
            }
            FingerPrintState.AUTHENTICATION_KEY_INVALIDATED -> {

                // The message depends on whether a fingerprint is still enrolled. It is written
                // back into status.statusMessage and then read from there.
                status.statusMessage = if (FingerprintHelper.getInstance().isFingerprintEnrolled()) {
                    Utils.getStringResource(R.string.fingerprint_authentication_key_invalidated_new_enroll)
                } else {
                    Utils.getStringResource(R.string.fingerprint_authentication_key_invalidated_none)
                }

                val message: String = status.statusMessage!!

                // Show error message
                val alertDialog = AlertDialog.Builder(context).setTitle(R.string.Dialog_Error_Msg_Title).setMessage(message)
                    .setPositiveButton(R.string.AlertButton_OK, InvalidKeyDialogListener())

                // The dialog cannot be cancelled by back or by an outside touch, so only the OK
                // button and its InvalidKeyDialogListener dismiss it.
                alertDialog.create().apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }.show()

                // Remove the alternate credentials from shared preferences
                PrefsStore.remove(a_2.Z())

                hideFingerprintIcon()
            }
            // A failed verification hides the icon, which also removes the preference, and then
            // shows the verification error dialog.
            FingerPrintState.VERIFICATION_FAILED -> {
                hideFingerprintIcon()
                sendResultToHost(verificationErrorDialogId)
            }
            else -> {}
        }
    }


    /**
     * Handles a network error.
     */
    override fun handleNetworkError(msg: Message) {
        // Any pending dialog state is cleared before the error is classified.
        clearDialogState()

        // obtain error response
        val errorResponse = SessionManager.getInstance().getErrorContainer(msg.arg2)

        // The order of the branches matters. isEnrollmentFlowRequired performs the same test as
        // the next branch, so in demo mode a suppressed error code sends a plain
        // ClientCredentialInfoObj request instead. Outside demo mode the same code shows the
        // remove-fingerprint dialog and hides the icon.
        when {
            Utils.demoModeEnabled && isEnrollmentFlowRequired(errorResponse) -> {
                sendRequestOptional(ClientCredentialInfoObj(), true)
            }
            Utils.hasSuppressedErrorCode(errorResponse) -> {
                AppLogger.d("onErrorResponse - CAS Error")
                sendResultToHost(removeFingerprintDialogId)
                hideFingerprintIcon()
            }
            // Downtime, "25108" and maintenance codes go to the parent handler and leave the icon
            // visible; a null error response never matches these and ends in the generic branch.
            errorResponse != null && errorResponse.errorCode ==
                resources.getString(R.string.api_inaccessible_during_fi_downtime_error) -> {
                super.handleNetworkError(msg)
            }
            errorResponse != null && errorResponse.errorCode == "25108" -> {
                super.handleNetworkError(msg)
            }
            errorResponse != null && errorResponse.errorCode ==
                resources.getString(R.string.maintenance_message_error_code) -> {
                super.handleNetworkError(msg)
            }
            else -> {
                // Any other error hides the icon, removing the stored preference, and shows the
                // verification error dialog.
                AppLogger.d("onErrorResponse - Generic Error");
                hideFingerprintIcon()
                sendResultToHost(verificationErrorDialogId)
            }
        }
    }

    override fun createDialog(dialogId: Int): Dialog? {

        var currentDialog: Dialog? = null

        // Both custom dialogs clear the dialog state first and can be dismissed by back or by an
        // outside touch; any other id is left to the parent's createDialog.
        if (dialogId == verificationErrorDialogId) {

            clearDialogState()

            val builder = AlertDialog.Builder(activity)
            builder.setTitle(Utils.getStringResource(R.string.fingerprint_authentication_error))
                .setMessage(Utils.getFormattedString(R.string.fingerprint_verification_error_message, BiometricUtils.getBiometricTitle(
                    hostContext
                )))
                .setPositiveButton(R.string.AlertButton_OK, FingerprintErrorDialogListener())
            currentDialog = builder.create()
            currentDialog.apply {
                setCancelable(true)
                setCanceledOnTouchOutside(true)
            }

        } else if (dialogId == removeFingerprintDialogId) {

            clearDialogState()

            val builder = AlertDialog.Builder(activity)
            // The removal message receives the biometric title twice as format arguments.
            builder.setTitle(Utils.getStringResource(R.string.fingerprint_authentication_error))
                .setMessage(Utils.getFormattedString(R.string.fingerprint_verification_error_message_remove_fingerprint, BiometricUtils.getBiometricTitle(
                    hostContext
                ), BiometricUtils.getBiometricTitle(hostContext)))
                .setPositiveButton(R.string.AlertButton_OK, RemoveFingerprintDialogListener())
            currentDialog = builder.create()
            currentDialog.apply {
                setCancelable(true)
                setCanceledOnTouchOutside(true)
            }

        } else {

            currentDialog = super.createDialog(dialogId)

        }
        return currentDialog

    }

    /**
     * Removing the preference means the next onResume finds it absent and treats the device as
     * NoBiometrics.
     */
    private fun hideFingerprintIcon() {
        binding!!.biometricLoginPageIcon.visibility = View.GONE
        PrefsStore.remove(a_2.Z())
    }


    /**
     * Both the outer icon and its inner view use this handler; the outcome comes back through
     * onStateChanged.
     */
    override fun onClick(view: View) {
        // Launch the fingerprint verifier
        FingerprintController.getInstance().startAuthentication(this, hostContext, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without attaching it to the container, and the binding is kept
        // for later view updates.
        val root: View = inflater.inflate(R.layout.fragment_biometric_login, container, false)
        binding = BiometricLoginBinding.bind(root)
        return root
    }


    /**
     * Called when the fragment becomes active
     */
    override fun onResume() {

        BiometricManager.from(hostContext)

        // Show the fingerprint logo if the device has valid alternate credentials
        val biometricType = if (PrefsStore.contains(a_2.Z())) {
            // The device's biometric type is only queried when the preference exists; otherwise
            // the screen goes straight to NoBiometrics. For example, after hideFingerprintIcon the
            // icon stays hidden here.
            BiometricUtils.getBiometricType(hostContext)
        } else {
            BiometricUtils.BiometricType.NoBiometrics
        }

        when (biometricType) {
            // The fingerprint and face branches differ only in drawable and text; both show the
            // icon and make it clickable.
            BiometricUtils.BiometricType.BiometricFingerprint -> {
                binding!!.biometricLoginPageIcon.visibility = View.VISIBLE
                binding!!.biometricLoginPageIconId.setBackgroundResource(R.drawable.biometric_finger_print_unlock_icon)
                binding!!.biometricLoginPageText.setText(R.string.login_page_fingerprint_unlock_text)
                binding!!.biometricLoginPageIcon.setOnClickListener(this)
                binding!!.biometricLoginPageIconId.setOnClickListener(this)
            }
            BiometricUtils.BiometricType.BiometricFaceID -> {
                binding!!.biometricLoginPageIcon.visibility = View.VISIBLE
                binding!!.biometricLoginPageIconId.setBackgroundResource(R.drawable.biometric_face_unlock_icon)
                binding!!.biometricLoginPageText.setText(R.string.login_page_faceid_unlock_text)
                binding!!.biometricLoginPageIcon.setOnClickListener(this)
                binding!!.biometricLoginPageIconId.setOnClickListener(this)
            }
            // Removing the preference here keeps the icon hidden on later resumes even if
            // biometrics become available again.
            BiometricUtils.BiometricType.NoBiometrics -> {
                // Hide the fingerprint icon.
                binding!!.biometricLoginPageIcon.visibility = View.GONE
                // Remove all valid alternate credentials
                PrefsStore.remove(a_2.Z())
            }
        }

        // Start the biometric prompt right away when possible
        if (!activityIntent.hasExtra("keyRestartGroup") && biometricType != BiometricUtils.BiometricType.NoBiometrics) {

            // The prompt starts on its own only when the intent lacks "keyRestartGroup", some
            // biometric type is available, and hasFingerprintLoginChanged returns true.
            if (BiometricUtils.hasFingerprintLoginChanged(hostContext)) {
                FingerprintController.getInstance().startAuthentication(this, hostContext, this)
            }
        }
        // This runs after the when, so for a disabled controller it overrides the click listener
        // set on the outer icon above.
        if (!FingerprintController.getInstance().isEnabled) {
            binding!!.biometricLoginPageIcon.isEnabled = false
            binding!!.biometricLoginPageIcon.setOnClickListener(null)
        }
        super.onResume()
    }

    /**
     * In demo mode a fingerprint-credential error (the codes that otherwise offer removing the
     * fingerprint) means the demo user has no enrolled credential: the login goes on with the
     * plain client credential instead.
     */
    private fun isEnrollmentFlowRequired(errorResponse: com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer?): Boolean =
        Utils.hasSuppressedErrorCode(errorResponse)
}
