package androidx.core.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.banking.bankinglibrary.utils.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Small helpers: password hashing with a per-user salt, SHA-256 names, colour-science constants
 * (sRGB / CAM16) with the sRGB linearisation, a tinted drawable, and the required-argument check.
 */
public final class b1_2 {

    /** Linear sRGB to XYZ (D65). */
    public static final float[][] SRGB_TO_XYZ = {
            {0.41233895f, 0.35762064f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.95034478f}
    };
    /** XYZ to CAM16 cone responses. */
    public static final float[][] XYZ_TO_CAM16RGB = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}
    };
    /** CAM16 cone responses to XYZ. */
    public static final float[][] CAM16RGB_TO_XYZ = {
            {1.8620678f, -1.0112547f, 0.14918678f},
            {0.38752654f, 0.62144744f, -0.00897398f},
            {-0.01584150f, -0.03412294f, 1.0499644f}
    };

    private static final String PREF_SALT = "salt_for_hash";
    private static final int HASH_ITERATIONS = 10000;
    private static final int HASH_BITS = 256;

    private b1_2() {
    }

    /**
     * Salt of the user's password hash: the one saved for this user after a successful sign-in,
     * or a new random one when none is saved yet.
     */
    public static String passwordSalt(String userId) {
        final SharedPreferences prefs = Utils.appContext.getSharedPreferences(Utils.urlEncode(userId), Context.MODE_PRIVATE);
        final String saved = prefs.getString(PREF_SALT, null);
        if (saved != null && !saved.isEmpty()) {
            return saved;
        }
        final byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return Base64.encodeToString(salt, Base64.NO_WRAP);
    }

    /** PBKDF2 (HMAC-SHA256) hash of the password with the salt, Base64. */
    public static String hashPassword(String password, String salt) {
        try {
            final PBEKeySpec spec = new PBEKeySpec(password.toCharArray(),
                    salt.getBytes(StandardCharsets.UTF_8), HASH_ITERATIONS, HASH_BITS);
            final byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            spec.clearPassword();
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            throw new IllegalStateException("password hashing not available", e);
        }
    }

    /** SHA-256 of the text, lower-case hex. */
    public static String sha256Hex(String text) {
        try {
            final byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            final StringBuilder sb = new StringBuilder(digest.length * 2);
            for (final byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 not available", e);
        }
    }

    /** sRGB channel (0-255) to linear light, 0-100. */
    public static float linearized(int channel) {
        final float normalized = channel / 255f;
        final double linear = normalized <= 0.040449936f
                ? normalized / 12.92
                : Math.pow((normalized + 0.055) / 1.055, 2.4);
        return (float) (linear * 100.0);
    }

    /** The drawable tinted with the colour resource. */
    public static Drawable tintedDrawable(Resources resources, Context context, int drawableRes, int colorRes) {
        final Drawable drawable = ResourcesCompat.getDrawable(resources, drawableRes, context.getTheme());
        if (drawable == null) {
            throw new Resources.NotFoundException("drawable " + drawableRes);
        }
        final Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(tinted, ContextCompat.getColor(context, colorRes));
        return tinted;
    }

    /** Checks that the arguments carry the key; throws when they don't. */
    public static void checkRequiredArgument(Bundle arguments, String key) {
        if (arguments == null || !arguments.containsKey(key)) {
            throw new IllegalArgumentException("Required argument \"" + key + "\" is missing");
        }
    }
}
