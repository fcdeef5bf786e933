package cache;

import android.content.Context;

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
