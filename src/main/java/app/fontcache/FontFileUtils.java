/*
 * Static helpers for font caching: they copy a raw resource or any stream into a file, create an
 * empty temp file with a distinct name in the app cache directory, and memory-map the content
 * behind a content URI. Failures are reported by returning false or null rather than by throwing.
 * Each stream or descriptor these methods open is closed before they return, and errors from
 * closing are dropped.
 */
package app.fontcache;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class FontFileUtils {
    /**
     * Null is ignored and an IOException from close is dropped, so this can run in a finally block
     * without replacing the original outcome.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Resources.openRawResource throws Resources.NotFoundException for an unknown id, which is not
     * caught here. The stream is closed whether or not the copy succeeds.
     */
    public static boolean writeRawResource(File outputFile, Resources resources, int id) {
        InputStream inputStream = null;
        try {
            inputStream = resources.openRawResource(id);
            return writeStreamToFile(outputFile, inputStream);
        } finally {
            closeQuietly(inputStream);
        }
    }

    public static boolean writeStreamToFile(File outputFile, InputStream inputStream) {
        // Disk writes are allowed for this thread during the copy so StrictMode does not flag
        // them. The previous policy is restored in finally, even on failure.
        StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream outputStream = null;
        try {
            // Passing false truncates an existing file instead of appending to it. Data is copied
            // in 1024-byte chunks until read returns -1, so an empty stream gives an empty file
            // and true.
            outputStream = new FileOutputStream(outputFile, false);
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            return true;
        } catch (IOException e) {
            // Any read or write failure ends in false, and the partly written file stays on disk.
            e.getMessage();
        } finally {
            closeQuietly(outputStream);
            StrictMode.setThreadPolicy(threadPolicy);
        }
        return false;
    }

    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // The name combines process id, thread id and an index, for example ".font1234-5678-0", so
        // threads and processes draw from different names. createNewFile fails when the file
        // already exists, so a taken name moves on to the next index.
        int pid = android.os.Process.myPid();
        int tid = android.os.Process.myTid();
        String prefix = ".font" + pid + '-' + tid + '-';
        // Indexes 0 through 99 are tried. If every one exists or fails, the result is null.
        for (int index = 0; index < 100; index++) {
            File tempFile = new File(cacheDir, prefix + index);
            try {
                if (tempFile.createNewFile()) {
                    return tempFile;
                }
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    public static MappedByteBuffer mapUriToBuffer(Context context, Uri uri) {
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri inputUri = uri;
            String mode = "r";
            // The URI is opened read-only, and null is returned when the resolver gives no
            // descriptor. A FileNotFoundException is an IOException, so the outer catch turns it
            // into null.
            ParcelFileDescriptor fileDescriptor = ContentResolverCompat.openFileDescriptor(resolver, inputUri, mode, null);
            if (fileDescriptor == null) {
                return null;
            }
            MappedByteBuffer buffer;
            try {
                FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
                try {
                    FileChannel channel = inputStream.getChannel();
                    long size = channel.size();
                    // The whole file is mapped from offset 0. The mapping stays usable after the
                    // stream and descriptor are closed below, because a mapped buffer does not
                    // depend on the channel that created it.
                    buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
                } catch (Throwable throwable) {
                    try {
                        inputStream.close();
                    } catch (Throwable closeThrowable) {
                        throwable.addSuppressed(closeThrowable);
                    }
                    throw throwable;
                }
                inputStream.close();
            } catch (Throwable throwable) {
                try {
                    fileDescriptor.close();
                } catch (Throwable closeThrowable) {
                    throwable.addSuppressed(closeThrowable);
                }
                throw throwable;
            }
            fileDescriptor.close();
            return buffer;
        } catch (IOException e) {
            return null;
        }
    }

    public static final class ContentResolverCompat {
        /**
         * Thin wrapper over ContentResolver.openFileDescriptor; the cancellation signal may be
         * null, as mapUriToBuffer passes it.
         */
        public static ParcelFileDescriptor openFileDescriptor(ContentResolver resolver, Uri uri, String mode, CancellationSignal signal) throws FileNotFoundException {
            return resolver.openFileDescriptor(uri, mode, signal);
        }
    }
}
