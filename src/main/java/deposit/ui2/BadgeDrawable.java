/*
 * Draws an icon with an optional count badge. The constructor sets the paints from the shared
 * ThemeColors and the screen density. draw scales the icon into the bounds and, for a positive
 * count, paints a circle with the centred number over the top right corner.
 */
package deposit.ui2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * An action bar icon with a count badge: the icon bitmap, and, when the count is above zero, the
 * count in a round badge at its top right, in the theme's badge colours.
 */
public final class BadgeDrawable extends Drawable {
    public final Bitmap icon;
    public final int count;
    public final Paint iconPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float density;

    public BadgeDrawable(Context context, Resources resources, Bitmap icon, int count) {
        this.icon = icon;
        this.count = count;
        this.density = resources.getDisplayMetrics().density;
        ThemeColors theme = ThemeColors.ThemeHolder.shared;
        // A colour resource of 0 means the theme names none, so the fallback colour value is used
        // directly instead of being resolved through the context.
        badgePaint.setColor(theme.dangerColor == 0 ? theme.dangerFallback : androidx.core.content.ContextCompat.getColor(context, theme.dangerColor));
        textPaint.setColor(theme.disabledColor == 0 ? theme.whiteFallback : androidx.core.content.ContextCompat.getColor(context, theme.disabledColor));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * density);
        textPaint.setFakeBoldText(true);
    }

    @Override
    public int getIntrinsicWidth() {
        // Returns -1, the Drawable value for no intrinsic size, when there is no icon.
        return icon == null ? -1 : icon.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return icon == null ? -1 : icon.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (icon != null) {
            canvas.drawBitmap(icon, null, bounds, iconPaint);
        }
        if (count > 0) {
            float radius = 8 * density;
            // The badge touches the top and right edges: at density 2 the radius is 16 px, so in
            // bounds 0,0–96,96 its centre sits at 80,16.
            float cx = bounds.right - radius;
            float cy = bounds.top + radius;
            canvas.drawCircle(cx, cy, radius, badgePaint);
            String text = count > 99 ? "99+" : Integer.toString(count);
            // ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down and centres the digits on cy; counts above 99 show as 99+.
            canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter reach only the icon paint; the badge and its text keep their
        // colours.
        iconPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        iconPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
