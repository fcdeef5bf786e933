/*
 * Runs the biometric settings screen, whose switch turns biometric sign-in on or off. Switch taps
 * lead either to host dialogs (built in createDialog by id) or to startFingerprintAuth. That
 * method creates a keystore key, opens the enroll dialog and starts a prompt through
 * FingerprintController and FingerprintHelper. This fragment is registered as the controller's
 * view, and onEnrollmentResult turns each result into messages, dialog changes and switch
 * refreshes. dialogView, dialog, dialogOpen, dialogMessage and enrollmentState are shared by these
 * paths; the last four plus promptEnable are saved in onSaveInstanceState and read back in
 * onActivityCreated to reopen an interrupted enrollment.
 */
package com.banking.bankinglibrary.activities.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.security.keystore.KeyGenParameterSpec
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.controller.BankingFragment
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.fingerprint.FingerPrintState
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.google.android.material.switchmaterial.SwitchMaterial
import tracking.AnalyticsTracker
import app.banking.AccessibilityAnnouncer
import app.banking.PrefsStore
import app.session.SessionManager
import app.biometric.FingerprintController
import app.biometric.FingerprintHelper
import app.biometric.FingerprintResult
import javax.crypto.KeyGenerator

open class FingerPrintSettingsFragment : BankingFragment(), FingerprintController.FingerprintView {
    /**
     * The content view of whichever fingerprint dialog was inflated last, either the enroll dialog
     * or dialog 8008; showMessage writes into it and needs it to be non-null.
     */
    var dialogView: View? = null
    /**
     * Holds only the enroll dialog created in startFingerprintAuth, so onDestroy can close it.
     */
    var dialog: AlertDialog? = null
    @JvmField var fingerprintSwitch: SwitchMaterial? = null
    /**
     * True once a prompt was requested through the launching intent's extra; it is saved across
     * recreation so the extra is not acted on a second time.
     */
    var promptEnable = false
    /**
     * Set while the enroll dialog is up; after recreation, a true value makes onActivityCreated
     * restart authentication.
     */
    var dialogOpen = false
    var dialogMessage: String? = ""
    /**
     * Text form of the last result state; showMessage compares it to choose the message colour.
     */
    var enrollmentState: String = ""
    val switchClickListener = SwitchClickListener()
    private var defaultMessageColors: ColorStateList? = null

    /**
     * Back and Home both finish the host activity and consume the event; every other key returns
     * false so it is handled elsewhere.
     */
    final override fun handleKeyDown(keyEvent: KeyEvent): Boolean {
        return if (keyEvent.keyCode != KeyEvent.KEYCODE_BACK && keyEvent.keyCode != KeyEvent.KEYCODE_HOME) {
            false
        } else {
            finishActivity()
            true
        }
    }

    fun startFingerprintAuth() {
        // When shouldClearKeys is false, no key is made and host dialog 8001 is requested instead.
        if (!SessionManager.shouldClearKeys()) {
            sendResultToHost(8001)
        } else {
            val context = appContext
            // A canAuthenticate result of 11 sends the user to dialog 8008 rather than starting
            // enrollment.
            if (BiometricManager.from(context).canAuthenticate(15) == 11) {
                sendResultToHost(8008)
            } else {
                // The enroll dialog is built, shown and kept so onDestroy can dismiss it if it is
                // still showing.
                dialog = createEnrollDialog() as AlertDialog?
                dialog?.show()
                // The controller gets the context, this fragment as its view, login mode 1 and a
                // fresh nonce. The helper reuses that nonce as its session and reports to the
                // controller, so both must be set before authenticate.
                val controller = FingerprintController.getInstance()
                val promptContext = appContext
                controller.context = promptContext
                controller.fragmentView = this
                controller.loginMode = 1
                controller.nonce = FingerprintController.generateNonce()
                val helper = FingerprintHelper.getInstance()
                helper.session = controller.nonce
                helper.callback = controller
                // If any keystore step throws, the callback receives a SYSTEM_ERROR result with
                // code -1 and no prompt is shown.
                val state = FingerPrintState.SYSTEM_ERROR
                var keyGenerated = false
                try {
                    // Creates the AES key "my_fp_key" in AndroidKeyStore with CBC and PKCS7
                    // padding, which can only be used after user authentication.
                    helper.keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
                    helper.keyStore.load(null)
                    helper.keyGenerator.init(
                        KeyGenParameterSpec.Builder("my_fp_key", 3).setBlockModes("CBC")
                            .setUserAuthenticationRequired(true).setEncryptionPaddings("PKCS7Padding").build()
                    )
                    helper.keyGenerator.generateKey()
                    keyGenerated = true
                } catch (e: Exception) {
                    helper.callback.updateState(FingerprintResult(null, null, null, state, null, -1))
                }
                if (keyGenerated) {
                    helper.mode = 1
                    // The prompt starts only when initCipher succeeds for mode 1; otherwise the
                    // enroll dialog stays up with nothing driving it.
                    if (helper.initCipher(1, null)) {
                        helper.authenticate(BiometricPrompt.CryptoObject(helper.cipher), promptContext, this)
                    }
                }
                // The announcement runs on every enrollment attempt, including attempts where key
                // generation failed.
                AccessibilityAnnouncer.getInstance().reset()
                AccessibilityAnnouncer.getInstance().announce()
            }
        }
    }

    fun createEnrollDialog(): Dialog? {
        // dialogOpen is set before the dialog is shown, so a save that happens during the build
        // still records it as open.
        dialogOpen = true
        val builder = AlertDialog.Builder(getActivity())
        dialogView = this.layoutInflater.inflate(R.layout.fingerprint_dialog, null as ViewGroup?)
        (dialogView!!.findViewById<View>(R.id.fingerprint_help_message) as TextView).text = Utils.getStringResource(R.string.fingerprint_enroll_message)
        builder.setView(dialogView)
        builder.setTitle(R.string.fingerprint_dialog_enroll_title)
        // The positive button cancels. It stops authentication and removes dialog 102 through
        // setEnrollmentActive(false).
        builder.setPositiveButton(R.string.fingerprint_dialog_button_cancel, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                FingerprintController.cancelAuthentication()
                dialog.dismiss()
                this@FingerPrintSettingsFragment.setEnrollmentActive(false)
                dialogOpen = false
            }
        })
        val dialog = builder.create()
        // The dialog cannot be cancelled with back or an outside touch, so the Cancel button is
        // the only way to close it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    final override fun onEnrollmentResult(result: FingerprintResult) {
        // Saved before the switch so that showMessage, called in the branches, sees the state of
        // this result.
        enrollmentState = result.state.toString()
        // Cases are the declaration positions of FingerPrintState
        when (result.state!!.ordinal) {
            // States 0 and 3 close the enroll dialog and replace it with error dialog 8003.
            0, 3 -> {
                setEnrollmentActive(false)
                dialog?.dismiss()
                dialogOpen = false
                sendResultToHost(8003)
            }
            // Partial success keeps dialog 102 requested and shows a green message, since
            // enrollmentState already matches the partial-success name.
            10 -> {
                setEnrollmentActive(true)
                showMessage(Utils.getStringResource(R.string.fingerprint_authentication_partial_success), enrollmentState)
            }
            8 -> {
                setEnrollmentActive(false)
                showMessage(Utils.getStringResource(R.string.fingerprint_authentication_failure), enrollmentState)
            }
            6 -> {
                setEnrollmentActive(false)
                // Error code 7 cancels authentication and shows the too-many-attempts text. Code 5
                // only ends enrollment with no message, and any other code refreshes the switch
                // and shows the status message.
                if (result.errorCode == 7) {
                    FingerprintController.cancelAuthentication()
                    showMessage(Utils.getStringResource(R.string.fingerprint_too_many_attempts), enrollmentState)
                } else if (result.errorCode != 5) {
                    updateSwitchState()
                    showMessage(result.statusMessage, enrollmentState)
                }
            }
            // State 2 closes the enroll dialog without a message and syncs the switch with the
            // stored preferences.
            2 -> {
                setEnrollmentActive(false)
                dialog?.dismiss()
                dialogOpen = false
                updateSwitchState()
            }
            1 -> {
                setEnrollmentActive(false)
                requestDialog(2)
            }
            7 -> {
                setEnrollmentActive(false)
                showMessage(result.statusMessage, enrollmentState)
            }
            else -> setEnrollmentActive(false)
        }
    }

    fun showMessage(message: String?, state: String?) {
        // dialogView must be set first, by createEnrollDialog or dialog 8008, or this throws.
        val messageView = dialogView!!.findViewById<View>(R.id.fingerprint_message) as TextView
        messageView.text = message
        // Green is set only for partial success; other messages go back to the layout's colour.
        if (defaultMessageColors == null) {
            // The layout's own colours are cached on the first call. For example, a
            // partial-success message turns green, and a later failure message goes back to the
            // cached colours rather than staying green.
            defaultMessageColors = messageView.textColors
        }
        if (state != null && state.equals("AUTHENTICATION_PARTIAL_SUCCESS")) {
            messageView.setTextColor(resources.getColor(R.color.green))
        } else {
            messageView.setTextColor(defaultMessageColors)
        }
        // Kept so that the same text can be saved and shown again after recreation.
        dialogMessage = message
    }

    final override fun createDialog(id: Int): Dialog? {
        // Each id builds an alert that cannot be cancelled with back or an outside touch; id 8009
        // reuses the enroll dialog and unknown ids go to the superclass.
        return when (id) {
            8001 -> {
                val builder = AlertDialog.Builder(getActivity())
                builder.setMessage(Utils.getFormattedString(R.string.fingerprint_remember_device_enable_message, BiometricUtils.getBiometricTitle(appContext)))
                    .setPositiveButton(R.string.AlertButton_OK, FingerPrintDisableClickListener(this))
                val dialog = builder.create()
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog
            }
            // The message asks the user to sign in; the OK listener receives this fragment.
            8002 -> {
                val builder = AlertDialog.Builder(getActivity())
                builder.setTitle(R.string.keyword_sorry)
                    .setMessage(Utils.getFormattedString(R.string.fingerprint_login_to_enable_message, BiometricUtils.getBiometricTitle(this.requireContext())))
                    .setPositiveButton(R.string.AlertButton_OK, FingerPrintSettingsLoginListener(this))
                val dialog = builder.create()
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog
            }
            8003 -> {
                val builder = AlertDialog.Builder(getActivity())
                builder.setTitle(R.string.keyword_sorry).setMessage(Utils.getStringResource(R.string.fingerprint_enrollment_error))
                    .setPositiveButton(R.string.AlertButton_OK, FingerPrintCancelClickListener(this))
                val dialog = builder.create()
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog
            }
            // The only dialog with both OK and Cancel listeners, each bound to this fragment; it
            // is reached when biometric login is the active login method and the switch is turned
            // off.
            8005 -> {
                val builder = AlertDialog.Builder(getActivity())
                builder.setTitle(R.string.terminal_success_screen_title)
                    .setMessage(Utils.getFormattedString(R.string.fingerprint_logout, BiometricUtils.getBiometricTitle(appContext)))
                    .setPositiveButton(R.string.AlertButton_OK, FingerPrintSettingsPositiveListener(this))
                    .setNegativeButton(R.string.ActionSheetButton_Cancel, FingerPrintSettingsClickListener(this))
                val dialog = builder.create()
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog
            }
            8006 -> {
                val builder = AlertDialog.Builder(getActivity())
                builder.setMessage(Utils.getStringResource(R.string.fingerprint_device_unsupported)).setPositiveButton(R.string.AlertButton_OK, DialogDismissListener())
                val dialog = builder.create()
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog
            }
            8007 -> {
                val builder = AlertDialog.Builder(getActivity())
                builder.setMessage(Utils.getFormattedString(R.string.fingerprint_disableall_message, BiometricUtils.getBiometricTitle(this.requireContext())))
                    .setPositiveButton(R.string.AlertButton_OK, FingerPrintEnableClickListener(this))
                    .setNegativeButton(R.string.ActionSheetButton_Cancel, FingerPrintDismissListener(this))
                val dialog = builder.create()
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog
            }
            8008 -> {
                val builder = AlertDialog.Builder(getActivity())
                // This replaces dialogView, so any later showMessage writes into this dialog and
                // not into the enroll dialog.
                dialogView = this.layoutInflater.inflate(R.layout.fingerprint_dialog, null as ViewGroup?)
                val biometricIcon = dialogView!!.findViewById<View>(R.id.biometric_icon) as ImageView
                // Shows the fingerprint icon when fingerprint hardware is detected, and the face
                // icon otherwise.
                if (FingerprintController.isHardwareDetected()) {
                    biometricIcon.setImageResource(R.drawable.biometric_finger_print_unlock_icon)
                } else {
                    biometricIcon.setImageResource(R.drawable.biometric_face_unlock_icon)
                }
                val helpMessage = dialogView!!.findViewById<View>(R.id.fingerprint_help_message) as TextView
                helpMessage.text = Utils.getStringResource(R.string.fingerprint_enable_settings_message)
                builder.setView(dialogView)
                builder.setTitle(R.string.fingerprint_dialog_enroll_title)
                builder.setPositiveButton(R.string.fingerprint_dialog_button_settings, OpenSettingsClickListener(this))
                builder.setNegativeButton(R.string.fingerprint_dialog_button_cancel, DismissDialogListener())
                val dialog = builder.create()
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog
            }
            8009 -> createEnrollDialog()
            else -> super.createDialog(id)
        }
    }

    final override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // Reports action 0 to the host before the views are set up.
        notifyHostAction(0)
        (findViewById(R.id.biometric_header_text) as TextView).text = BiometricUtils.getUnlockLabel(this.requireContext())
        fingerprintSwitch = findViewById(R.id.fingerprint_switch) as SwitchMaterial
        fingerprintSwitch!!.setOnClickListener(switchClickListener)
        // The disclaimer text comes from the institution configuration when present and non-empty;
        // otherwise the layout's text stays.
        val configuration = ServiceLocator.getConfiguration(FISpecificConfiguration::class.java) as FISpecificConfiguration?
        val label: String?
        if (configuration != null) {
            label = configuration.getFingerPrint().getLabel().getString()
            if (!TextUtils.isEmpty(label)) {
                (findViewById(R.id.fp_disclaimer) as TextView).text = label
            }
        }
        // The switch is synced with stored preferences before any restore, so a restarted
        // enrollment starts from the current setting.
        updateSwitchState()
        if (bundle != null) {
            dialogOpen = bundle.getBoolean("KEY_FP_DIALOG_OPEN", false)
            dialogMessage = bundle.getString("KEY_FP_DIALOG_MESSAGE", "")
            enrollmentState = bundle.getString("KEY_FP_ENROLLMENT_STATE", "")
            promptEnable = bundle.getBoolean("KEY_FP_PROMPT_ENABLE", false)
            // startFingerprintAuth must come first: it creates the enroll dialog and sets
            // dialogView, which showMessage then fills with the saved message and colour.
            if (dialogOpen) {
                startFingerprintAuth()
                showMessage(dialogMessage, enrollmentState)
            }
        }
        // The intent extra is read only when promptEnable is still false, so a restored true value
        // skips this and the prompt is not started twice.
        if (getActivity() != null && !promptEnable && getActivity()!!.intent.extras != null) {
            promptEnable = getActivity()!!.intent.extras!!.getBoolean("fingerprint_prompt_enable")
            if (promptEnable) {
                startFingerprintAuth()
            }
        }
        // Records the face-unlock page when face unlock is enabled, and the fingerprint page
        // otherwise.
        if (BiometricUtils.isFaceIdEnabled(appContext)) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_FACE_UNLOCK_SETTINGS_PAGE)
        } else {
            AnalyticsTracker.trackState(IfsAppState.TRACK_FINGERPRINT_ID_SETTINGS_PAGE)
        }
    }

    final override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView is the field that findViewById lookups in onActivityCreated search.
        rootView = wrapInflater(inflater).inflate(R.layout.fingerprint_settings_layout, null)
        return rootView
    }

    final override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        // These four keys must match the ones read in onActivityCreated.
        bundle.putBoolean("KEY_FP_DIALOG_OPEN", dialogOpen)
        bundle.putString("KEY_FP_DIALOG_MESSAGE", dialogMessage)
        bundle.putString("KEY_FP_ENROLLMENT_STATE", enrollmentState)
        bundle.putBoolean("KEY_FP_PROMPT_ENABLE", promptEnable)
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Only the dialog created in startFingerprintAuth is dismissed here; any authentication
        // still running is cancelled in every case.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }

        FingerprintController.cancelAuthentication()
    }

    inner class SwitchClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // With no active session, turning the switch on requests sign-in dialog 8002 and
            // turning it off requests dialog 8007.
            if (!BankingFragment.isSessionActive) {
                if (fingerprintSwitch!!.isChecked) {
                    sendResultToHost(8002)
                } else {
                    Utils.logIfEnabled()
                    sendResultToHost(8007)
                }
            } else {
                if (fingerprintSwitch!!.isChecked) {
                    startFingerprintAuth()
                } else {
                    // When the switch is off with username login active, the stored login method
                    // decides. Any method other than "fingerprint_login" clears biometric
                    // preferences at once, "fingerprint_login" asks for confirmation through 8005,
                    // and without username login 8007 is shown.
                    val loginMethod = PrefsStore.getString(androidx.media.a_2.X())
                    if (FingerprintController.isUsernameLoginActive && "fingerprint_login" != loginMethod) {
                        FingerprintController.clearBiometricPreferences()
                        updateSwitchState()
                    } else if (FingerprintController.isUsernameLoginActive && "fingerprint_login" == loginMethod) {
                        sendResultToHost(8005)
                    } else {
                        sendResultToHost(8007)
                    }
                }
            }
        }
    }

    fun updateSwitchState() {
        // In a session the switch reflects one stored key; outside one it is on when either the
        // business or the consumer biometric id is stored.
        if (BankingFragment.isSessionActive) {
            fingerprintSwitch!!.isChecked = PrefsStore.contains(androidx.media.a_2.Z())
        } else {
            FingerprintController.getInstance()
            fingerprintSwitch!!.isChecked = PrefsStore.contains("business_bio_id") || PrefsStore.contains("consumer_bio_id")
        }
    }

    fun setEnrollmentActive(enrollmentActive: Boolean) {
        // Dialog 102 is requested while enrollment is active and removed otherwise;
        // removeDialogSafe is used so removal is asked for even when 102 may not be showing.
        if (enrollmentActive) {
            sendResultToHost(102)
        } else {
            removeDialogSafe(102)
        }
    }
}
