package codec;

import android.util.Base64;

/**
 * Base64 for check images: encode without line breaks for request bodies, decode what the server
 * returns.
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
