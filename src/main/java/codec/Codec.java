package codec;

import android.util.Base64;

/**
 * Encoding of the contents the app writes to its private files (Base64).
 */
public final class Codec {

    private Codec() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
