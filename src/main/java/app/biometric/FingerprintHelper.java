/*
 * Wraps fingerprint authentication around an Android Keystore AES key held by one shared instance.
 * The constructor fetches FingerprintManager and the AndroidKeyStore. initCipher loads key
 * my_fp_key into a new AES/CBC/PKCS7 cipher, either for encryption or for decryption with a saved
 * IV. authenticate passes the CryptoObject to BiometricUtils with this object as the listener, and
 * failures reach callback as FingerprintResult states.
 */
package app.biometric;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.fingerprint.FingerPrintState;
import com.banking.bankinglibrary.utils.Utils;

import fingerprint.FingerprintListener;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * One shared instance comes from getInstance. callback receives the results through AuthCallback.updateState,
 * since every error report casts to it.
 */
public final class FingerprintHelper extends FingerprintManager.AuthenticationCallback implements FingerprintListener {
    public int mode;
    public String session;
    public FingerprintManager fingerprintManager;
    public KeyGenerator keyGenerator;
    public KeyStore keyStore;
    public Cipher cipher;
    /**
     * Must be set before any failure path runs, since those paths call it directly.
     */
    public AuthCallback callback;
    public CancellationSignal cancellationSignal;

    public static FingerprintHelper instance = null;


    /**
     * Failures here are only logged and leave fingerprintManager or keyStore null;
     * isFingerprintEnrolled then answers false and initCipher falls into its generic catch.
     */
    public FingerprintHelper() {
        try {
            fingerprintManager = Utils.appContext.getSystemService(FingerprintManager.class);
            keyStore = KeyStore.getInstance("AndroidKeyStore");

            KeyguardManager keyguardManager = Utils.appContext.getSystemService(KeyguardManager.class);

        } catch (KeyStoreException e) {
            e.getMessage();
            Utils.logIfEnabled();
        } catch (Exception e) {
            e.getMessage();
            Utils.logIfEnabled();
        }
    }

    public static synchronized FingerprintHelper getInstance() {
        if (instance == null) {
            instance = new FingerprintHelper();
        }
        return instance;
    }

    public interface AuthCallback {
        void updateState(FingerprintResult result);
    }

    public boolean isFingerprintEnrolled() {
        return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Returns true only after a successful init with the stored key.
     */
    public boolean initCipher(int opmode, byte[] iv) {
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // The AndroidKeyStore must be loaded before getKey; the null argument means no stream
            // or password.
            keyStore.load(null);
            SecretKey secretKey = (SecretKey) keyStore.getKey("my_fp_key", null);
            // Mode 1 is Cipher.ENCRYPT_MODE, where the provider picks the IV. Any other mode needs
            // the IV saved from encryption, and a null iv ends in the generic catch.
            if (opmode == 1) {
                cipher.init(opmode, secretKey);
            } else {
                IvParameterSpec spec = new IvParameterSpec(iv);
                cipher.init(opmode, secretKey, spec);
            }
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            // Caught ahead of the wider list because it subclasses InvalidKeyException. The key
            // becomes unusable once the lock screen or the enrolled fingerprints change.
            callback.updateState(new FingerprintResult(null, null, null, FingerPrintState.AUTHENTICATION_KEY_INVALIDATED, null, -1));
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | NoSuchPaddingException
                | InvalidKeyException | InvalidAlgorithmParameterException e) {
            callback.updateState(new FingerprintResult(null, null, null, FingerPrintState.AUTHENTICATION_KEY_INVALIDATED, null, -1));
        } catch (Exception ex) {
            // Other errors, such as a null keyStore, are only logged and skip the callback.
            ex.getMessage();
            Utils.logIfEnabled();
        }
        return false;
    }

    /**
     * Nothing happens, not even a callback, when BiometricUtils reports biometrics unavailable.
     */
    public void authenticate(BiometricPrompt.CryptoObject cryptoObject, Context context, Fragment fragment) {
        if (BiometricUtils.isBiometricAvailable(context)) {
            this.cancellationSignal = new CancellationSignal();
            try {
                BiometricUtils.authenticate(context, this, fragment, cryptoObject);
            } catch (IllegalArgumentException | IllegalStateException e) {
                // Prompt setup errors become SYSTEM_ERROR instead of propagating.
                callback.updateState(new FingerprintResult(null, null, null, FingerPrintState.SYSTEM_ERROR, null, -1));
            }
        }
    }
}
