/*
 * Static pass-throughs to ContextCompat for permission checks, colour state lists, colours and
 * drawables. Nothing is cached or computed here: each method returns exactly what ContextCompat
 * returns for the given context and resource id. The nested holders ColorResolver, Colors and
 * ResourceResolver offer the same colour look-up under different names, so any of them gives the
 * same colour int for the same id.
 */
package compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Permission and resource look-ups that work on every API level (hands on to ContextCompat).
 */
public final class PermissionCompat {

    private PermissionCompat() {
    }

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this app's process. */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Gives the same answer as checkSelfPermission, because both make the identical ContextCompat
     * call.
     */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        return ContextCompat.getColorStateList(context, id);
    }

    /** Guards resource look-ups that share state across threads. */
    public static final Object LOCK = new Object();
    /**
     * An alias of LOCK, so synchronizing on either field takes the same monitor.
     */
    public static final Object lock = LOCK;

    /** Colour look-ups by resource id, themed where the API level allows. */
    public static final class ColorResolver {
        private ColorResolver() {
        }

        /**
         * getColor, resolveColor and resolve all make the same call, so they return the same
         * colour int. An id with no colour resource makes the resources look-up throw
         * Resources.NotFoundException.
         */
        public static int getColor(Context context, int id) {
            return ContextCompat.getColor(context, id);
        }

        public static int resolveColor(Context context, int id) {
            return ContextCompat.getColor(context, id);
        }

        public static int resolve(Context context, int id) {
            return ContextCompat.getColor(context, id);
        }
    }

    public static final class Colors {
        private Colors() {
        }

        public static int getColor(Context context, int id) {
            return ContextCompat.getColor(context, id);
        }
    }

    public static final class ResourceResolver {
        private ResourceResolver() {
        }

        public static int getColor(Context context, int id) {
            return ContextCompat.getColor(context, id);
        }
    }

    public static final class DrawableResolver {
        private DrawableResolver() {
        }

        /**
         * The result comes from ContextCompat.getDrawable, which is declared nullable, so callers
         * should be ready for null.
         */
        public static Drawable getDrawable(Context context, int id) {
            return ContextCompat.getDrawable(context, id);
        }
    }
}
