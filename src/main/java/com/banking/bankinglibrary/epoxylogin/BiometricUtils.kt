/*
 * Decides which biometric method the device offers and drives the biometric prompt, the unlock
 * labels and the alternate-credential lookups for login. getBiometricType sits at the centre: it
 * combines FingerprintController's flags with the BiometricManager status from
 * isBiometricAvailable, and the title, label and credential-type helpers all branch on its result.
 * authenticate builds a BiometricPrompt on the main executor and routes its result to the given
 * FingerprintListener through BiometricCallback. getAlternateCredentialId checks the saved
 * username and hash from PrefsStore against FingerprintVault before it reads the vault.
 */
package com.banking.bankinglibrary.epoxylogin

import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.media.a_2

import app.biometric.FingerprintController
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.FingerprintLoginFragment
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration
import com.banking.bankinglibrary.model.datacontainer.authentication.APXAuthentication
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import fingerprint.FingerprintListener
import fingerprint.BiometricCallback
import fingerprint.BiometricLoginFragment
import logging.AppLogger
import app.banking.PrefsStore
import vault.CacheCleaner
import vault.FingerprintVault
import app.session.SessionManager

import java.util.Locale

object BiometricUtils {
    var alertDialog: AlertDialog? = null
    var biometricsEnabled: Boolean = false

    enum class BiometricType {
        BiometricFaceID,
        BiometricFingerprint,
        NoBiometrics
    }

    @JvmStatic
    fun authenticate(
        context: Context,
        authListener: FingerprintListener,
        fragment: Fragment,
        mMainContent: BiometricPrompt.CryptoObject?
    ) {
        BiometricManager.from(context)
        // When the check fails no prompt is shown; the only effect is a log line, and authListener
        // receives no callback.
        if (isBiometricAvailable(context)) {
            val executor = ContextCompat.getMainExecutor(context)
            val biometricPrompt = BiometricPrompt(fragment, executor, BiometricCallback(authListener))
            val biometricType = getBiometricType(context)
            // Login screens use the configurable login title, other screens use the enrollment title
            val title = if (fragment !is BiometricLoginFragment && fragment !is FingerprintLoginFragment) {
                if (biometricType == BiometricType.BiometricFingerprint) {
                    Utils.getStringResource(R.string.fingerprint_enroll_prompt_title)
                } else {
                    Utils.getStringResource(R.string.faceid_enroll_prompt_title)
                }
            } else {
                // Starts from the resource title, which is kept unless universal login is on and
                // the configuration has a non-empty label for the default locale.
                var loginTitle: String? = fragment.resources.getString(R.string.fingerprint_dialog_login_title)
                if (Utils.isUniversalLoginEnabled()) {
                    val configuration = ServiceLocator.getConfiguration(LoginPageConfiguration::class.java) as LoginPageConfiguration?
                    val stringForLocale = configuration?.loginButtonLabelsMap?.getStringForLocale(Locale.getDefault())
                    if (!Utils.isNullOrEmpty(stringForLocale)) {
                        loginTitle = stringForLocale
                    }
                }
                loginTitle.toString()
            }
            val params = BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setNegativeButtonText(
                    Utils.getStringResource(
                        R.string.biometrics_prompt_negative_button
                    )
                )
                .build()
            // With a CryptoObject the prompt is bound to that crypto operation; with null it
            // authenticates without one.
            if (mMainContent != null) biometricPrompt.authenticate(params, mMainContent) else biometricPrompt.authenticate(params)
        } else {

            AppLogger.logger.log("Could not authenticate.")
        }
    }

    @JvmStatic

    fun isBiometricAvailable(context: Context): Boolean {
        // Availability means the status from canAuthenticate(15) equals 0; any other status counts
        // as unavailable.
        return BiometricManager.from(context).canAuthenticate(15) == 0
    }

    /**
     * Fingerprint wins whenever its hardware is detected and the device can authenticate. If
     * fingerprint is enabled, no fingerprint hardware is detected and authentication is available,
     * the result is BiometricFaceID. If fingerprint is disabled, the result is NoBiometrics
     * whatever the hardware.
     */
    fun getBiometricType(context: Context): BiometricType {
        if (!FingerprintController.isFingerprintEnabled()) return BiometricType.NoBiometrics
        if (FingerprintController.isFingerprintEnabled() &&
            FingerprintController.isHardwareDetected() &&
            isBiometricAvailable(context)) {
            return BiometricType.BiometricFingerprint
        }
        return if (isBiometricAvailable(context)) {
            BiometricType.BiometricFaceID
        } else {
            BiometricType.NoBiometrics
        }
    }

    /**
     * Returns the raw BiometricManager status so callers can tell a success apart from specific
     * error codes.
     */
    fun getAuthenticatorStatus(context: Context): Int {
        val biometricManager = BiometricManager.from(context)
        return biometricManager.canAuthenticate(15)
    }

    @JvmStatic
    fun getUnlockLabel(context: Context): String {
        return if (getAuthenticatorStatus(context) == BiometricManager.BIOMETRIC_SUCCESS) {
            getBiometricTitle(context)
        } else if (FingerprintController.isHardwareDetected()) {
            "Fingerprint Unlock"
        } else {
            "Face Unlock"
        }
    }

    @JvmStatic
    fun getBiometricTitle(context: Context): String {
        return when (getBiometricType(context)) {
            BiometricType.BiometricFaceID -> context.resources.getString(R.string.face_id_title)
            BiometricType.BiometricFingerprint -> context.resources.getString(R.string.finger_print_title)
            else -> ""
        }
    }

    @JvmStatic
    fun getAlternateCredentialType(context: Context): APXAuthentication.AlternateCredentialType {
        // Any type other than BiometricFaceID, NoBiometrics included, maps to ANDROID_FINGERPRINT.
        return if (isFaceIdEnabled(context)) {
            APXAuthentication.AlternateCredentialType.FACE_ID
        } else {
            APXAuthentication.AlternateCredentialType.ANDROID_FINGERPRINT
        }
    }

    @JvmStatic
    fun getAlternateCredentialId(): String? {
        var alternateCredentialId: String? = null
        val vault = CacheCleaner.get<FingerprintVault>(FingerprintVault::class.java)
        val savedUsername: String? =
            PrefsStore.getString( a_2.a0())
        val savedHashCode =
            PrefsStore.getString(a_2.b0())
        // The vault is read only if a username was saved and the vault accepts the saved hash for
        // that username.
        val validVaultEntry = !TextUtils.isEmpty(savedUsername) && vault.matches(savedHashCode, savedUsername)
        if (validVaultEntry) {
            // Business (TIN) sessions and personal sessions keep separate credential ids under
            // different vault keys.
            val key = if (SessionManager.getInstance().tinAccountSelected) "AlternateBusinessCredentialId" else "AlternateCredentialId"
            alternateCredentialId = CacheCleaner.get<FingerprintVault>(FingerprintVault::class.java).get(key)
        } else if (vault.hasEntry()) {
            vault.clear()
        }
        return alternateCredentialId
    }


    fun isFaceIdEnabled(context: Context): Boolean {
        return BiometricType.BiometricFaceID == getBiometricType(context)
    }

    fun hasFingerprintLoginChanged(context: Context): Boolean {
        val oldFingerprintStatus =
            "fingerprint_login" == PrefsStore.getStringOrDefault( a_2.Y(false), null)
        val newFingerprintStatus =
            "fingerprint_login" == PrefsStore.getStringOrDefault(a_2.Y(true), null)
        // True only when exactly one of the two stored values equals "fingerprint_login". For
        // example, old "fingerprint_login" with new null gives true xor false, which is true. If
        // authentication is unavailable the result is always false.
        return if (isBiometricAvailable(context)) {
            (newFingerprintStatus xor oldFingerprintStatus)
        } else {
            false
        }
    }


    @JvmStatic
    fun isBiometricLoginAllowed(context: Context): Boolean {
        val biometricManager = BiometricManager.from(context)
        val errorMessage = getAuthenticatorStatus(context)
        // A device with no biometrics enrolled still passes this gate, so login can be offered
        // before enrollment, provided fingerprint is enabled and either universal login is on or
        // fingerprint hardware is detected.
        if (errorMessage == BiometricManager.BIOMETRIC_SUCCESS || getAuthenticatorStatus(context) == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
            if (FingerprintController.isFingerprintEnabled()) {
                if (Utils.isUniversalLoginEnabled()) {
                    return true
                } else if (FingerprintController.isHardwareDetected()) {
                    return true
                }
            }
        }
        return false
    }

}
