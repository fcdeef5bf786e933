package com.banking;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import androidx.test.core.app.ApplicationProvider;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays a phone with a fingerprint sensor for the biometric tests: an enrolled finger, the biometric prompt (whose
 * sensor accepts the finger when the test says so) and the hardware key store "AndroidKeyStore" (which Robolectric
 * does not have: here an in-memory store of AES keys generated under their alias).
 */
public final class BiometricDevice {

    private BiometricDevice() {}

    /** The keys of the device's key store, by alias. */
    static final Map<String, Key> KEYS = new HashMap<>();

    /** Gives the device a sensor with an enrolled finger and a hardware key store. */
    public static void install() {
        Context ctx = ApplicationProvider.getApplicationContext();
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(ctx.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        org.robolectric.shadows.ShadowFingerprintManager fingerprints = org.robolectric.shadow.api.Shadow.extract(ctx.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new KeyStoreProvider());
        KEYS.clear();
        // a new process: no biometric singletons or open vault database of an earlier start in this JVM
        app.biometric.FingerprintController.instance = null;
        app.biometric.FingerprintHelper.instance = null;
        vault.CacheCleaner.clear();
        com.intuit.security.VaultStore.initialized = false;
    }

    /** The finger on the sensor of the prompt showing: the prompt answers success with the crypto object it was given. */
    public static void acceptFinger(javax.crypto.Cipher cipher) {
        Object session = ReflectionHelpers.getStaticField(ShadowBiometricPrompt.class, "currentAuthenticateSession");
        if (session == null) throw new AssertionError("no biometric prompt is showing");
        android.hardware.biometrics.BiometricPrompt.AuthenticationCallback callback = ReflectionHelpers.getField(session, "callback");
        ReflectionHelpers.setStaticField(ShadowBiometricPrompt.class, "currentAuthenticateSession", null);
        android.hardware.biometrics.BiometricPrompt.AuthenticationResult result = ReflectionHelpers.callConstructor(
                android.hardware.biometrics.BiometricPrompt.AuthenticationResult.class,
                ReflectionHelpers.ClassParameter.from(android.hardware.biometrics.BiometricPrompt.CryptoObject.class,
                        new android.hardware.biometrics.BiometricPrompt.CryptoObject(cipher)),
                ReflectionHelpers.ClassParameter.from(int.class, 2));
        callback.onAuthenticationSucceeded(result);
    }

    /** The hardware key store's provider. */
    static final class KeyStoreProvider extends Provider {
        KeyStoreProvider() {
            super("AndroidKeyStore", "1.0", "the device's hardware key store");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }
    }

    /** The key store: the generated keys by alias. */
    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String cert) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) {}
        @Override public void engineLoad(InputStream stream, char[] password) {}
    }

    /** AES keys generated into the store under the alias of their KeyGenParameterSpec. */
    public static final class Generator extends KeyGeneratorSpi {
        private String alias;
        private SecureRandom random = new SecureRandom();

        @Override protected void engineInit(SecureRandom r) { random = r; }
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom r) { alias = ((KeyGenParameterSpec) params).getKeystoreAlias(); }
        @Override protected void engineInit(int keysize, SecureRandom r) { random = r; }

        @Override protected SecretKey engineGenerateKey() {
            byte[] bytes = new byte[32];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            if (alias != null) KEYS.put(alias, key);
            return key;
        }
    }
}
