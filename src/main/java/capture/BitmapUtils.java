package capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Bitmaps for the capture overlay icons.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** Draws the drawable resource into a new bitmap of the given size; null if it cannot be loaded. */
    public static Bitmap decodeScaled(Context context, int resId, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.mutate().setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
