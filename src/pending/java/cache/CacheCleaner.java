package cache;

import android.content.Context;

import com.banking.bankinglibrary.utils.Utils;

import java.io.File;

/**
 * Empties the app's cache directory (web view and image caches, downloaded files) at start-up.
 */
public final class CacheCleaner {

    private CacheCleaner() {
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /** Empties the cache of the app (at logout). */
    public static void clearAll() {
        clearCache(Utils.appContext);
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
