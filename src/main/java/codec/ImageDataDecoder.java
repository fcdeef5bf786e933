package codec;

import android.util.Base64;

/** Image data arrives Base64-encoded in the XML responses; this gives the raw image bytes. */
public final class ImageDataDecoder {

    private ImageDataDecoder() {
    }

    public static byte[] decode(byte[] encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }
}
