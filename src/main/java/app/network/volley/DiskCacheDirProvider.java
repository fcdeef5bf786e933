/*
 * Supplies Volley's disk cache with a directory named "volley" under the app's cache directory. It
 * builds the File on the first get() call and returns that same instance on later calls.
 */
package app.network.volley;

import android.content.Context;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

public final class DiskCacheDirProvider implements DiskBasedCache.FileSupplier{
    public final Context context;
    public File cacheDir;

    public DiskCacheDirProvider(final Context context) {
        this.context = context;
        this.cacheDir = null;
    }

    @Override
    public final File get() {
        if (cacheDir == null)
            cacheDir = new File(context.getCacheDir(), "volley");
        return cacheDir;
    }
}
