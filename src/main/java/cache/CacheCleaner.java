package cache;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's cache directory (web view and image caches, downloaded files) at start-up.
 */
public final class CacheCleaner {

    /** The application context given at start-up, for {@link #clearAll()}. */
    private static Context appContext;

    private CacheCleaner() {
    }

    public static void clearCache(Context context) {
        appContext = context.getApplicationContext();
        deleteContents(context.getCacheDir());
    }

    /** Empties the cache of the app (at logout). */
    public static void clearAll() {
        if (appContext != null) {
            clearCache(appContext);
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
