/*
 * Turns a face number, a layout attribute set or a text appearance style into a Typeface.
 * getTypeface clamps the number, tries assets/fonts/Roboto-<Name>.ttf, falls back to a system
 * family and style, and caches the result per index. Attribute sets resolve by their typeface
 * number, or else by their android textAppearance. The remaining public methods delegate to these
 * paths.
 */
package fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;

/**
 * Loads the app's typefaces by number. The numbers follow the Roboto font files in name order
 * (0 Black ... 8 Italic, 9 Light, 11 Medium, 13 Regular, 15 ThinItalic). A font file shipped in
 * assets/fonts/ is used when present, otherwise the matching system sans-serif face. Loaded
 * faces are cached.
 */
public final class FontLoader {

    /**
     * NAMES, FAMILIES and STYLES are parallel arrays indexed by face number and must keep the same
     * length and order; for example, index 4 is BoldCondensedItalic, sans-serif-condensed,
     * BOLD_ITALIC.
     */
    private static final String[] NAMES = {
            "Black", "BlackItalic", "Bold", "BoldCondensed", "BoldCondensedItalic", "BoldItalic",
            "Condensed", "CondensedItalic", "Italic", "Light", "LightItalic", "Medium",
            "MediumItalic", "Regular", "Thin", "ThinItalic"
    };
    private static final String[] FAMILIES = {
            "sans-serif-black", "sans-serif-black", "sans-serif", "sans-serif-condensed",
            "sans-serif-condensed", "sans-serif", "sans-serif-condensed", "sans-serif-condensed",
            "sans-serif", "sans-serif-light", "sans-serif-light", "sans-serif-medium",
            "sans-serif-medium", "sans-serif", "sans-serif-thin", "sans-serif-thin"
    };
    private static final int[] STYLES = {
            Typeface.NORMAL, Typeface.ITALIC, Typeface.BOLD, Typeface.BOLD,
            Typeface.BOLD_ITALIC, Typeface.BOLD_ITALIC, Typeface.NORMAL, Typeface.ITALIC,
            Typeface.ITALIC, Typeface.NORMAL, Typeface.ITALIC, Typeface.NORMAL,
            Typeface.ITALIC, Typeface.NORMAL, Typeface.NORMAL, Typeface.ITALIC
    };
    /** Number of the regular face, used for unknown numbers. */
    private static final int REGULAR = 13;
    /** Layout attribute (app namespace) holding the face number. */
    private static final String ATTR_TYPEFACE = "typeface";

    /**
     * Keyed by the clamped index and filled once per index; access is guarded because getTypeface
     * is synchronized, since SparseArray itself does no locking.
     */
    private static final SparseArray<Typeface> cache = new SparseArray<>();

    private FontLoader() {
    }

    /** The face with the given number. */
    public static synchronized Typeface getTypeface(Context context, int number) {
        // Numbers outside 0 to 15 use Regular: both 20 and -1 give index 13.
        final int index = number >= 0 && number < NAMES.length ? number : REGULAR;
        Typeface typeface = cache.get(index);
        if (typeface == null) {
            typeface = fromAssets(context, index);
            // A missing or failed asset gives null, so the matching system face is used; for
            // example, index 9 gives sans-serif-light NORMAL.
            if (typeface == null) {
                typeface = Typeface.create(FAMILIES[index], STYLES[index]);
            }
            cache.put(index, typeface);
        }
        return typeface;
    }

    /**
     * This method and the next two are aliases of getTypeface(context, number).
     */
    public static Typeface load(Context context, int number) {
        return getTypeface(context, number);
    }

    public static Typeface loadTypeface(Context context, int number) {
        return getTypeface(context, number);
    }

    public static Typeface loadTypefaceFromResource(Context context, int number) {
        return getTypeface(context, number);
    }

    /** The face a layout names with the typeface attribute, or null when it names none. */
    public static Typeface loadTypeface(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return null;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (ATTR_TYPEFACE.equals(attrs.getAttributeName(i))) {
                // A value that is not an integer reads as -1; a negative number returns null at
                // once, without checking textAppearance.
                final int number = attrs.getAttributeIntValue(i, -1);
                return number < 0 ? null : getTypeface(context, number);
            }
        }
        // Reached only when no typeface attribute is present; 0 means the layout sets no
        // textAppearance resource.
        final int appearance = attrs.getAttributeResourceValue(
                "http://schemas.android.com/apk/res/android", "textAppearance", 0);
        return appearance == 0 ? null : fromTextAppearance(context, appearance);
    }

    public static Typeface getTypeface(Context context, AttributeSet attrs) {
        return loadTypeface(context, attrs);
    }

    public static Typeface loadTypefaceFromAttrs(Context context, AttributeSet attrs) {
        return loadTypeface(context, attrs);
    }

    public static Typeface fromAttributes(Context context, AttributeSet attrs) {
        return loadTypeface(context, attrs);
    }

    /** The face a text appearance style sets (fontFamily / textStyle), or null when it sets none. */
    public static Typeface fromTextAppearance(Context context, int resId) {
        if (context == null || resId == 0) {
            return null;
        }
        final TypedArray a = context.obtainStyledAttributes(resId,
                new int[]{android.R.attr.fontFamily, android.R.attr.textStyle});
        try {
            final String family = a.getString(0);
            final int style = a.getInt(1, Typeface.NORMAL);
            // A style without a family yields null; the faces created here are not cached.
            if (family == null) {
                return null;
            }
            return Typeface.create(family, style);
        } finally {
            // Recycled in finally, so the early null return also releases the TypedArray.
            a.recycle();
        }
    }

    public static Typeface loadTypefaceFromStyle(Context context, int resId) {
        return fromTextAppearance(context, resId);
    }

    public static Typeface loadTextAppearanceTypeface(Context context, int resId) {
        return fromTextAppearance(context, resId);
    }

    public static Typeface getTypefaceForAppearance(Context context, int resId) {
        return fromTextAppearance(context, resId);
    }

    private static Typeface fromAssets(Context context, int index) {
        if (context == null) {
            return null;
        }
        final String path = "fonts/Roboto-" + NAMES[index] + ".ttf";
        try {
            // Opening and closing the stream checks that the file exists; a missing file throws
            // IOException and a failing createFromAsset throws a RuntimeException, and both return
            // null.
            context.getAssets().open(path).close();
            return Typeface.createFromAsset(context.getAssets(), path);
        } catch (java.io.IOException | RuntimeException e) {
            return null;
        }
    }
}
