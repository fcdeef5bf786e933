/*
 * Decodes an image in two passes over the same URI. The first reads only its size; the second
 * reads the pixels at a power-of-two sample size, chosen so no decoded side reaches twice the
 * larger screen dimension. Each stream comes from the content resolver and is closed by
 * try-with-resources.
 */
package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image from a content or file URI, scaled down by powers of two to fit the screen.
 */
public final class BitmapDecoder {

    private BitmapDecoder() {
    }

    public static Bitmap decode(Context context, String uriString) throws IOException {
        final Uri uri = Uri.parse(uriString);
        final BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled; no pixels are decoded, and the call returns
        // null.
        bounds.inJustDecodeBounds = true;
        // A stream cannot be rewound after the size pass, so the URI is opened again for the
        // pixels.
        try (InputStream in = open(context, uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // Using the larger of width and height keeps the result the same in either orientation.
        final int max = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        int sample = 1;
        // With max 1920 and a 4000x3000 image, 4000/2 is at least 1920, so sample becomes 2;
        // 4000/4 and 3000/4 are both below 1920, so the loop stops at 2. Unread sizes of -1 leave
        // sample at 1. The max > 0 check keeps the loop from running forever on zero metrics.
        while (max > 0 && (bounds.outWidth / (sample * 2) >= max || bounds.outHeight / (sample * 2) >= max)) {
            sample *= 2;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try (InputStream in = open(context, uri)) {
            final Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            // Null means the data could not be decoded as an image. It is turned into an
            // IOException so callers handle a single failure type.
            if (bitmap == null) {
                throw new IOException("Cannot decode image " + uriString);
            }
            return bitmap;
        }
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        final InputStream in = context.getContentResolver().openInputStream(uri);
        // openInputStream may return null, so a null is turned into an IOException here as well.
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }
}
