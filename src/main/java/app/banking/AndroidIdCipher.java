/*
 * Encrypts and decrypts short strings with AES keys derived from an identifier string, and stores
 * them through PrefsStore. encrypt always writes the salted "s1:" form with AES-GCM. decrypt reads
 * that form and also two unsalted forms keyed by a SHA-1 derived key, trying GCM and then CBC
 * before returning null. decryptWithAndroidId, decryptStoredValue and storeEncrypted read
 * ANDROID_ID from Settings.Secure and pass it as the password, so a stored value decrypts only
 * with the same identifier that encrypted it.
 */
package app.banking;

import android.provider.Settings;
import android.util.Base64;

import com.banking.bankinglibrary.utils.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidIdCipher {

    /**
     * All-zero 16-byte IV used by both unsalted decryption paths, so those forms carry no IV of
     * their own.
     */
    public static final IvParameterSpec zeroIv = new IvParameterSpec(new byte[16]);

    // Marks a value encrypted under a salted PBKDF2 key with a random IV: Base64 of salt, IV and ciphertext
    private static final String SALTED_PREFIX = "s1:";

    public static String decryptWithAndroidId(String encrypted) {
        String androidId = Settings.Secure.getString(Utils.appContext.getContentResolver(), "android_id");
        return decrypt(encrypted, androidId);
    }

    /**
     * Any exception, including one from the salted branch, moves on to the CBC attempt. If that
     * also fails, null is returned rather than an exception, so callers must handle null.
     */
    public static String decrypt(String encrypted, String androidId) {
        try {
            if (encrypted.startsWith(SALTED_PREFIX)) {
                // Base64 flag 2 is NO_WRAP. The decoded bytes hold 16 bytes of salt, then a
                // 12-byte GCM nonce at offset 16, then the ciphertext with its 128-bit tag from
                // offset 28.
                byte[] salted = Base64.decode(encrypted.substring(SALTED_PREFIX.length()), 2);
                SecretKeySpec keySpec = new SecretKeySpec(deriveKey(androidId, Arrays.copyOfRange(salted, 0, 16)), "AES");
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, keySpec, new GCMParameterSpec(128, salted, 16, 12));
                // doFinal verifies the GCM tag, so a wrong identifier or altered data throws here
                // instead of returning garbage.
                return new String(cipher.doFinal(salted, 28, salted.length - 28));
            }
            byte[] keyBytes = deriveKey(androidId);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, zeroIv);
            byte[] ciphertext = Base64.decode(encrypted, 2);
            return new String(cipher.doFinal(ciphertext));
        } catch (Exception e) {
            // Fall back to CBC mode
            try {
                byte[] keyBytes = deriveKey(androidId);
                SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                cipher.init(Cipher.DECRYPT_MODE, keySpec, zeroIv);
                byte[] ciphertext = Base64.decode(encrypted, 2);
                return new String(cipher.doFinal(ciphertext));
            } catch (Exception ex) {
                return null;
            }
        }
    }

    /**
     * Returns "s1:" plus Base64 of salt, nonce and ciphertext. A 5-byte plaintext gains a 16-byte
     * tag, so 28 + 21 = 49 bytes are encoded. Returns null if any crypto step fails.
     */
    public static String encrypt(String plaintext, String androidId) {
        try {
            // One random buffer supplies both the 16-byte salt and, at offset 16, the 12-byte
            // nonce, so each call gets a fresh key and nonce.
            byte[] salted = new byte[28];
            new SecureRandom().nextBytes(salted);
            SecretKeySpec keySpec = new SecretKeySpec(deriveKey(androidId, Arrays.copyOf(salted, 16)), "AES");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new GCMParameterSpec(128, salted, 16, 12));
            byte[] encrypted = cipher.doFinal(plaintext.getBytes());
            // copyOf grows the array so the ciphertext follows the 28 prefix bytes, matching the
            // offsets decrypt reads.
            byte[] stored = Arrays.copyOf(salted, salted.length + encrypted.length);
            System.arraycopy(encrypted, 0, stored, salted.length, encrypted.length);
            return SALTED_PREFIX + Base64.encodeToString(stored, 2);
        } catch (Exception e) {
            return null;
        }
    }

    // The key of values stored before the salted form: the first 16 bytes of the SHA-1 digest of the given string
    public static byte[] deriveKey(String androidId) throws NoSuchAlgorithmException {
        byte[] idBytes = androidId.getBytes(StandardCharsets.UTF_8);
        byte[] hash = MessageDigest.getInstance("SHA-1").digest(idBytes);
        byte[] key = new byte[16];
        System.arraycopy(hash, 0, key, 0, 16);
        return key;
    }

    // The key of the salted form: PBKDF2 (HMAC-SHA256) of the given string with the stored salt
    public static byte[] deriveKey(String androidId, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // 10000 iterations yield a 128-bit key, so the salted form also uses AES-128. Changing
        // either number makes existing values undecryptable.
        PBEKeySpec spec = new PBEKeySpec(androidId.toCharArray(), salt, 10000, 128);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
    }

    /**
     * Returns null when nothing is stored under the key or when decryption fails.
     */
    public static String decryptStoredValue(String prefsKey) {
        String androidId = Settings.Secure.getString(Utils.appContext.getContentResolver(), "android_id");
        String encrypted = PrefsStore.getString(prefsKey);
        return encrypted != null ? decrypt(encrypted, androidId) : null;
    }

    public static void storeEncrypted(String prefsKey, String plaintext) {
        String androidId = Settings.Secure.getString(Utils.appContext.getContentResolver(), "android_id");
        // If encryption fails, encrypt returns null and that null is passed to PrefsStore
        // unchanged.
        PrefsStore.putString(prefsKey, encrypt(plaintext, androidId));
    }
}
