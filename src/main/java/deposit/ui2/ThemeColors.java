/*
 * Holds the shared UI theme and two static helpers for display size and density. The theme has
 * color resource ids with plain-color fallbacks, a footer bitmap, an optional button styler and a
 * US-dollar currency format. Views read it through the single ThemeHolder.shared instance, and its
 * public fields can be changed at any time. Holders read their colors in their constructors, so
 * later changes do not reach holders that already exist. Each resolve method turns a resource id
 * into a color int and uses its fallback color when the id is 0.
 */
package deposit.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.google.android.material.button.MaterialButton;

import compat.PermissionCompat;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public final class ThemeColors {

//	Obtain the display size and density:
//	on API 30+ the navigation bar and display cutout insets are excluded.
//
    public static android.graphics.Point getDisplaySize(
                                        final Context context) {
        android.graphics.Point point =
            new android.graphics.Point();

        WindowManager windowManager =
            (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        // On API 30 and later the window's own metrics are used, and the navigation bar and cutout
        // insets are subtracted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics =
                windowManager.getCurrentWindowMetrics();
            Rect rect = windowMetrics.getBounds();
            // Insets are taken regardless of visibility, so a hidden navigation bar still reduces
            // the size.
            Insets insets =
                windowMetrics.getWindowInsets()
                    .getInsetsIgnoringVisibility(
                        WindowInsets.Type.navigationBars() |
                        WindowInsets.Type.displayCutout());
            int insetsWidth = insets.right + insets.left;
            int insetsHeight = insets.top + insets.bottom;
            // Example: bounds of 1080x2400 with a 126-pixel bottom navigation bar and no cutout
            // give 1080x2274.
            point.x = rect.width() - insetsWidth;
            point.y = rect.height() - insetsHeight;
        }
        else {
            Display display =
                windowManager.getDefaultDisplay();
            // Older releases fill the point from the default display's size instead.
            display.getSize(point);
        }
        return point;
    }


    /**
     * Returns the display's density scale factor, for example 2.0 at 320 dpi, which callers
     * multiply by dp values to get pixels.
     */
    public static float getScreenDensity(
                            final Context activity) {

        WindowManager windowManager =
            (WindowManager)
                activity.getSystemService(Context.WINDOW_SERVICE);
        Display display =
            windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics =
            new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.density;
    }

//         U S E R   B U T T O N
//
// Optional styler applied to buttons through styleButton().
//
    public interface ButtonStyler {
        /**
         * Called by styleButton when the button should be emphasized.
         */
        void applyStyle(
                final Context context,
                final MaterialButton button);
        /**
         * Called by styleButton when the button's emphasis should be removed.
         */
        void clearStyle(
                final Context context,
                final MaterialButton button);
    }

    public int noColor = Color.WHITE;

    public ThemeColors() {
    }

    // Shared instance used by the UI
    public static final class ThemeHolder {
        /**
         * Created once, when ThemeHolder is first used, through class initialization, so every
         * view shares this one theme object.
         */
        public static final ThemeColors shared = new ThemeColors();
    }

    public int dangerColor = android.R.color.holo_red_dark;
    public int disabledColor = android.R.color.white;

    public ButtonStyler styler = null;

    public int navColor = android.R.color.holo_blue_dark;
    public int navAccent = android.R.color.holo_blue_light;
    public int windowColor = android.R.color.white;
    public int buttonBackground = android.R.color.background_light;
    /**
     * Resource id read by LabelViewHolder; 0 selects fallbackLabelBg.
     */
    public int labelBackgroundRes = android.R.color.transparent;
    /**
     * Icon tint resource; while it is 0, resolveIconTint falls back to fallbackIconDefault.
     */
    public int iconColorRes = 0;
    /**
     * FooterViewHolder shows this bitmap when it is not null.
     */
    public Bitmap footerImage = null;
    public boolean animateEnabled = true;
    public boolean visibleFlag = true;
    public boolean dirtyFlag = false;

    // Fallback colors, used when the matching resource id is 0
    public int gridColor = Color.LTGRAY;
    public int defaultBlue = Color.BLUE;
    public int defaultStatusBar = Color.BLACK;
    public int cyanColor = Color.CYAN;
    public int fallbackAccent = Color.CYAN;
    public int fallbackText = Color.BLACK;
    public int fallbackHint = Color.DKGRAY;
    public int linkColor = Color.BLUE;
    public int fallbackIcon = Color.BLACK;
    public int fallbackLabelBg = Color.TRANSPARENT;
    public int fallbackHintText = Color.DKGRAY;
    public int fallbackError = Color.RED;
    public int fallbackWarning = Color.rgb(255, 159, 10); // #FF9F0A
    public int fallbackSuccess = Color.GREEN;
    public int fallbackTitle = Color.WHITE;
    public int fallbackIconDefault = Color.TRANSPARENT;
    public int dangerFallback = Color.RED;
    public int whiteFallback = Color.WHITE;
    public int debugBlue = Color.BLUE;
    public int debugCyan = Color.CYAN;
    public int whiteOverlay = Color.WHITE;

    // Currency formatting
    public final DecimalFormat currencyFormat;

    {
        // The format is fixed to the US locale, so amounts show as $1,234.50 whatever the device
        // locale is.
        currencyFormat = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);
        // Negative amounts print with a leading minus and no suffix, for example -$12.00.
        currencyFormat.setNegativePrefix("-$");
        currencyFormat.setNegativeSuffix("");
    }


// Color resolution: a resource id of 0 selects the fallback color.
//
    public final int resolveIconTint(Context ctx) {
        // Returns 0, a fully transparent color, when there are no custom colors. With iconColorRes
        // 0 but a nonzero fallbackIconDefault, it returns that fallback.
        if (!hasCustomColors()) return 0;
        return iconColorRes == 0 ? fallbackIconDefault : PermissionCompat.ColorResolver.getColor(ctx, iconColorRes);
    }

    public final int resolveTitleTint(Context ctx) {
        return titleColor == 0 ? fallbackTitle : PermissionCompat.ColorResolver.getColor(ctx, titleColor);
    }

    public final int resolveErrorColor(Context ctx) {
        return errorColor == 0 ? fallbackError : PermissionCompat.ColorResolver.getColor(ctx, errorColor);
    }

    public final int resolveAccentColor(Context ctx) {
        return secondaryAccent == 0 ? fallbackAccent : PermissionCompat.ColorResolver.getColor(ctx, secondaryAccent);
    }

    public final int resolvePrimaryColor(Context ctx) {
        return primaryColor == 0 ? defaultBlue : PermissionCompat.ColorResolver.getColor(ctx, primaryColor);
    }

    public final int resolveSuccessColor(Context ctx) {
        return successColor == 0 ? fallbackSuccess : PermissionCompat.ColorResolver.getColor(ctx, successColor);
    }

    public final int resolveTextColor(Context ctx) {
        return primaryText == 0 ? fallbackText : PermissionCompat.ColorResolver.getColor(ctx, primaryText);
    }

    public final int resolveSecondaryTextColor(Context ctx) {
        return secondaryText == 0 ? fallbackHint : PermissionCompat.ColorResolver.getColor(ctx, secondaryText);
    }

    public final int resolveHintColor(Context ctx) {
        return hintText == 0 ? fallbackHintText : PermissionCompat.ColorResolver.getColor(ctx, hintText);
    }

    public final int resolveWarningColor(Context ctx) {
        // Uses fallbackWarning only when warningColor is set to 0. By default the orange resource
        // is resolved.
        return warningColor == 0 ? fallbackWarning : PermissionCompat.ColorResolver.getColor(ctx, warningColor);
    }

    public final boolean hasCustomColors() {
        // True when either an icon resource or a nonzero fallback icon color is set. With the
        // defaults, 0 and transparent (which is also 0), it is false, so toolbar icons keep their
        // own colors.
        return iconColorRes != 0 || fallbackIconDefault != 0;
    }


    //   COLORS: color resource ids
    //
    public int primaryColor = android.R.color.holo_blue_dark;
    /**
     * Read directly by ViewUtils.applyStatusBarTheme; 0 selects defaultStatusBar.
     */
    public int statusBarColor = android.R.color.black;
    public int accentColor = android.R.color.holo_blue_light;
    public int secondaryAccent = android.R.color.holo_blue_light;
    public int primaryText = android.R.color.black;
    public int secondaryText = android.R.color.darker_gray;
    public int headerColor = android.R.color.holo_blue_dark;
    /**
     * Read by LabelViewHolder; 0 selects fallbackIcon rather than fallbackText.
     */
    public int labelText = android.R.color.black;
    public int hintText = android.R.color.darker_gray;
    public int errorColor = android.R.color.holo_red_dark;
    public int warningColor = android.R.color.holo_orange_dark;
    public int successColor = android.R.color.holo_green_dark;
    public int titleColor = android.R.color.white;


    /**
     * Delegates to the optional styler: emphasize true applies the style and false clears it.
     * Without a context or a styler it does nothing, and the button keeps its layout style.
     */
    public final void styleButton(Context context,
                            MaterialButton button,
                            boolean emphasize) {
        if(context==null || styler==null)
             return;
        if(emphasize)
           styler.applyStyle(context, button);
        else
           styler.clearStyle(context, button);
    }
}
