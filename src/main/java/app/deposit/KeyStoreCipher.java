package app.deposit;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.alvetec.rdcframework.model.DepositModel;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Holds an RSA key pair kept in the Android keystore and an AES key. The AES key is stored in
 * preferences, wrapped by the RSA public key.
 */
public final class KeyStoreCipher
{
    public SecretKey secretKey;
    public KeyPair keyPair;

    public KeyStoreCipher(Context context)
    {
        try
        {
            // Locking on the class object keeps two instances from both creating the key pair or
            // the wrapped AES key at the same time.
            synchronized (KeyStoreCipher.class)
            {
                // Get the public/private key pair that encrypts the AES secret key.
                // If the key pair has not been created yet, generate it.
                KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                // The Android keystore needs a load with a null parameter before its entries can
                // be read.
                ks.load(null);
                if (!ks.containsAlias(keyPairAlias))
                {
                    generateKeyPair();
                }

                KeyStore.PrivateKeyEntry rsaKey = (KeyStore.PrivateKeyEntry) ks.getEntry(keyPairAlias, null);
                keyPair = new KeyPair(rsaKey.getCertificate().getPublicKey(), rsaKey.getPrivateKey());

                // Get the AES key that we use to encrypt the private account field.
                // If it has not been created yet, generate it.
                loadOrCreateSecretKey(context);
            }
        }
        catch (Exception exc)
        {
            // Any failure is printed and swallowed. The instance may then have a null key pair or
            // secret key, and decryptLastAccount returns null when the secret key is missing.
            exc.printStackTrace();
        }
    }

    private static final String keyPairAlias = "com.alvetec.deposit.security.keyPair";

    /**
     * Creates the RSA key pair under keyPairAlias, allowed for encryption and decryption with
     * PKCS#1 padding.
     */
    public static void generateKeyPair()
    {
        // An end date 100 years ahead is computed but not applied to the key spec.
        try
        {
            Calendar start = new GregorianCalendar();
            Calendar end = new GregorianCalendar();
            end.add(Calendar.YEAR, 100);

            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");

            // The block mode and padding must match the "RSA/ECB/PKCS1Padding" cipher used in
            // loadOrCreateSecretKey, or the keystore will refuse the key.
            generator.initialize(new KeyGenParameterSpec.Builder(
                    keyPairAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .build()
            );

            generator.generateKeyPair();
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
    }

    /**
     * Load the AES secret key from settings.  Generate and store it if not found.
     */
    public final void loadOrCreateSecretKey(Context context)
    {
        try
        {
            // This transformation must agree with the padding fixed when the key pair was
            // generated.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            SharedPreferences settings = context.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE);

            // Load the secret key from settings.  We store the AES key encrypted using the key pair.
            String base64SecretKey = settings.getString("settings.security.wrappedKey", null);

            if (base64SecretKey != null)
            {
                byte[] wrappedKey = Base64.decode(base64SecretKey, Base64.NO_WRAP);

                try
                {
                    cipher.init(Cipher.UNWRAP_MODE, keyPair.getPrivate());
                    // If unwrapping fails, for example because the key pair was recreated,
                    // secretKey falls back to null so that a fresh key is made below.
                    secretKey = (SecretKey)cipher.unwrap(wrappedKey, "AES", Cipher.SECRET_KEY);
                }
                catch (Exception exc)
                {
                    exc.printStackTrace();
                    secretKey = null;
                }
            }

            // If loading the secret key from settings failed, generate a new secret key.
            if (secretKey == null)
            {
                KeyGenerator keyGen = KeyGenerator.getInstance("AES");
                // Uses a 256-bit AES key.
                keyGen.init(256);
                secretKey = keyGen.generateKey();

                // Encrypt the AES key with the key pair and store it in settings.
                byte[] wrappedKey = null;

                try
                {
                    cipher.init(Cipher.WRAP_MODE, keyPair.getPublic());
                    wrappedKey = cipher.wrap(secretKey);
                }
                catch (Exception exc)
                {
                    exc.printStackTrace();
                    secretKey = null;
                    throw exc;
                }

                SharedPreferences.Editor edit = settings.edit();

                // Wrapping succeeded here, so the stored key can be unwrapped after a restart.
                edit.putString("settings.security.wrappedKey", Base64.encodeToString(wrappedKey, Base64.NO_WRAP));
                // apply() writes the preference asynchronously.
                edit.apply();
            }
        }
        catch ( Exception exc)
        {
            // Failures outside the inner catches are rethrown unchecked, so they reach the
            // constructor, which then swallows them.
            throw new RuntimeException(exc);
        }
    }

    public final String decryptLastAccount()
    {
        DepositModel model = DepositModel.getInstance();
        SharedPreferences settings = model.appContext.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE);

        String lastAccount = null;
        String encryptedText = settings.getString("settings.deposit.lastAccount", null);

        synchronized (KeyStoreCipher.class)
        {
            // Returns null when there is no key or no stored value.
            if (secretKey != null && encryptedText != null)
            {
                try
                {
                    // Stored as Base64(iv) + "]" + Base64(ciphertext).
                    String[] parts = encryptedText.split("]");

                    // Anything other than exactly one "]" separator is rejected.
                    if (parts.length != 2)
                    {
                        throw new IllegalArgumentException("Invalid encypted text format");
                    }

                    byte[] iv = Base64.decode(parts[0], Base64.NO_WRAP);
                    byte[] encrypted = Base64.decode(parts[1], Base64.NO_WRAP);

                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    IvParameterSpec ivspec = new IvParameterSpec(iv);

                    cipher.init(Cipher.DECRYPT_MODE, secretKey, ivspec);

                    byte[] decrypted = cipher.doFinal(encrypted);

                    lastAccount = new String(decrypted, StandardCharsets.UTF_8);

                }
                catch (Exception exc)
                {
                    // A bad format, Base64 error or failed decryption is logged, and the method
                    // returns null.
                    exc.printStackTrace();
                }
            }

            return lastAccount;
        }
    }
}
