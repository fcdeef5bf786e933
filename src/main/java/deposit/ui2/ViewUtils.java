/*
 * Static helpers for views: drawing a drawable resource into a bitmap, tinting a drawable with one
 * color, a pop-in animation for an image view, and coloring an activity's status bar and toolbar
 * from the shared theme.
 */
package deposit.ui2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import compat.PermissionCompat;

/**
 * Helpers for drawables, a reveal animation and toolbar theming.
 */
public final class ViewUtils {

    /**
     * Draws the drawable at its intrinsic size onto a new ARGB bitmap, so a 48x48 drawable becomes
     * a 48x48 bitmap. It suits drawables that have a fixed intrinsic size.
     */
    public static Bitmap createBitmap(final AppCompatActivity context,
                                      int resId) {
        Drawable drawable = PermissionCompat.DrawableResolver.getDrawable(context, resId);
        // to mutable
        drawable = drawable.mutate();
        if (drawable != null) {
            Bitmap bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must cover the canvas before drawing, otherwise the drawable has no area to
            // draw into.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
        return null;
    }

    public static Drawable tintDrawable(final Context context, int resId, int color) {
        Drawable drawable = PermissionCompat.DrawableResolver.getDrawable(context, resId);
        // mutate gives this drawable its own state, so the color filter does not tint other users
        // of the same resource.
        drawable = drawable.mutate();
        // Use SRC_IN to tint the drawable with the specified color
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return drawable;
    }

    /**
     * Spins the view one full turn while it grows from zero to full size and fades in, all at once
     * over 400 ms.
     */
    public static void animateImageView(ImageView imageView) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f),
                ObjectAnimator.ofFloat(imageView, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(imageView, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f)
        );
        animatorSet.setDuration(400L);
        animatorSet.start();
    }

    /**
     * Colors the status bar, the toolbar background and the title from the shared theme, and tints
     * the navigation and overflow icons only when custom icon colors exist. The context must be an
     * Activity, because it is cast to reach the window.
     */
    @SuppressWarnings("deprecation")
    public static void applyStatusBarTheme(final Context context, final Toolbar toolbar) {
        ThemeColors theme = ThemeColors.ThemeHolder.shared;
        Window window = ((Activity) context).getWindow();
        // Resolve statusBarColor
        int statusBarRaw = theme.statusBarColor;
        // A resource id of 0 selects the plain defaultStatusBar color.
        int statusBarColor = (statusBarRaw == 0) ? theme.defaultStatusBar : PermissionCompat.ColorResolver.getColor(context, statusBarRaw);
        window.setStatusBarColor(statusBarColor);
        // Resolve toolbar backgroundColor and title text color
        toolbar.setBackgroundColor(theme.resolvePrimaryColor(context));
        toolbar.setTitleTextColor(theme.resolveTitleTint(context));
        // Icon colors: only if custom colors are provided
        if (theme.hasCustomColors()) {
            int iconColor = theme.resolveIconTint(context);
            Drawable nav = toolbar.getNavigationIcon();
            // SRC_ATOP keeps the icon's shape and paints it in the tint color. Icons the toolbar
            // lacks are skipped.
            if (nav != null) nav.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
            Drawable overflow = toolbar.getOverflowIcon();
            if (overflow != null) overflow.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        }
    }


}
