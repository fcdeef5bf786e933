package codec;

import android.util.Base64;

/**
 * Encoding of the contents the app writes to its private files: the responses carry the check and
 * deposit-slip images as Base64 text, and the files hold the image bytes that the image viewers
 * decode (BitmapDecoder).
 */
public final class Codec {

    private Codec() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
