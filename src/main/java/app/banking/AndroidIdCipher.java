package app.banking;

import android.provider.Settings;
import android.util.Base64;

import com.banking.bankinglibrary.utils.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidIdCipher {

    public static final IvParameterSpec zeroIv = new IvParameterSpec(new byte[16]);

    public static String decryptWithAndroidId(String encrypted) {
        String androidId = Settings.Secure.getString(Utils.appContext.getContentResolver(), "android_id");
        return decrypt(encrypted, androidId);
    }

    public static String decrypt(String encrypted, String androidId) {
        try {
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

    public static String encrypt(String plaintext, String androidId) {
        try {
            byte[] keyBytes = deriveKey(androidId);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, zeroIv);
            byte[] encrypted = cipher.doFinal(plaintext.getBytes());
            return Base64.encodeToString(encrypted, 2);
        } catch (Exception e) {
            return null;
        }
    }

    // The key is the first 16 bytes of the SHA-1 digest of the given string
    public static byte[] deriveKey(String androidId) throws NoSuchAlgorithmException {
        byte[] idBytes = androidId.getBytes(StandardCharsets.UTF_8);
        byte[] hash = MessageDigest.getInstance("SHA-1").digest(idBytes);
        byte[] key = new byte[16];
        System.arraycopy(hash, 0, key, 0, 16);
        return key;
    }

    public static String decryptStoredValue(String prefsKey) {
        String androidId = Settings.Secure.getString(Utils.appContext.getContentResolver(), "android_id");
        String encrypted = PrefsStore.getString(prefsKey);
        return encrypted != null ? decrypt(encrypted, androidId) : null;
    }

    public static void storeEncrypted(String prefsKey, String plaintext) {
        String androidId = Settings.Secure.getString(Utils.appContext.getContentResolver(), "android_id");
        PrefsStore.putString(prefsKey, encrypt(plaintext, androidId));
    }
}
