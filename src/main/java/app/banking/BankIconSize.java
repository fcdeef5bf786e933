/*
 * Lazily computes a width and height from the bank drawable's bitmap, once per process, and keeps
 * them in static fields.
 */
package app.banking;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import compat.PermissionCompat;

public final class BankIconSize {
    /**
     * Integer.MIN_VALUE marks a size not yet computed; the check in loadIconSize recomputes both
     * if either still holds it.
     */
    public static int iconHeight = Integer.MIN_VALUE;
    public static int iconWidth = Integer.MIN_VALUE;

    public static void loadIconSize() {
        if (Integer.MIN_VALUE == iconWidth || Integer.MIN_VALUE == iconHeight) {
            Context context = Utils.appContext;
            Object lock = PermissionCompat.lock;
            BitmapDrawable bitmapDrawable = (BitmapDrawable) PermissionCompat.DrawableResolver.getDrawable(context, R.drawable.bank);
            // Width is a third of the bitmap width plus 2, and height is the bitmap height minus
            // that height divided by 3.8. A 90 by 76 bitmap gives 32 and 76 - 20 = 56. The cast
            // requires the resource to be a bitmap.
            iconWidth = (bitmapDrawable.getBitmap()).getWidth() / 3 + 2;
            iconHeight = (bitmapDrawable.getBitmap()).getHeight() - (int) ((float) (bitmapDrawable.getBitmap().getHeight() / 3.8f));
        }
    }
}
