/*
 * Helpers for a Volley network layer: building a 304 response that reuses the cached body and
 * headers, reading a stream into a byte array through pooled buffers, logging debug or slow
 * responses, and holding a string together with an error. readInputStream pairs a pooled read
 * buffer with a PooledByteArrayOutputStream. Its finally block returns both arrays to the same
 * ByteArrayPool, whether the read succeeds or fails.
 */
package app.network.volley;

import com.android.volley.Cache;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ByteArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public final class NetworkUtils {

    /**
     * Builds the 304 Not Modified response. Without a cache entry the body is null and only the
     * new headers are kept.
     */
    public static NetworkResponse buildNotModifiedResponse(final Request<?> request,
                                                           final long networkTimeMs,
                                                           final List<Header> allHeaders) {
        final Cache.Entry cacheEntry = request.getCacheEntry();
        if (cacheEntry == null)
            return new NetworkResponse(304, null, true, networkTimeMs, allHeaders);
        // Merge the new response headers with the cached ones they do not override
        final TreeSet<String> headerNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        if (!allHeaders.isEmpty())
            for (final Header header : allHeaders)
                headerNames.add(header.getName());
        final ArrayList<Header> mergedHeaders = new ArrayList<>(allHeaders);
        // The entry's full header list is used when present. Only when it is null does the code
        // fall back to the responseHeaders map, which holds one value per name.
        if(cacheEntry.allResponseHeaders != null){
            if(!cacheEntry.allResponseHeaders.isEmpty()){
                for (final Header header : cacheEntry.allResponseHeaders)
                    if (!headerNames.contains(header.getName()))
                        mergedHeaders.add(header);
            }
        }else if(!cacheEntry.responseHeaders.isEmpty()){
            for (final Map.Entry<String, String> entry : cacheEntry.responseHeaders.entrySet())
                if (!headerNames.contains(entry.getKey()))
                    mergedHeaders.add(new Header(entry.getKey(), entry.getValue()));
        }
        // The cached body becomes the response data and notModified is true, so callers receive
        // the stored content.
        return new NetworkResponse(304, cacheEntry.data, true, networkTimeMs, mergedHeaders);
    }

    /**
     * Reads the contents of an InputStream into a byte[].
     */
    public static byte[] readInputStream(final InputStream in, final int estimatedSize, final ByteArrayPool pool) throws IOException {
        // estimatedSize only sizes the first pooled array, which is at least 256 bytes. The stream
        // grows on demand, so a wrong estimate costs extra copies rather than data.
        final PooledByteArrayOutputStream bytes = new PooledByteArrayOutputStream(pool, estimatedSize);
        byte[] buffer = null;
        try {
            buffer = pool.getBuf(1024);
            int count;
            // read returns -1 at end of stream. Only count bytes are copied each time, because the
            // rest of the pooled buffer may hold stale bytes.
            while ((count = in.read(buffer)) != -1)
                bytes.write(buffer, 0, count);
            // toByteArray copies out the written bytes, so the result stays valid after the pooled
            // arrays go back to the pool in finally.
            return bytes.toByteArray();
        } finally {
            try {
                // Close the InputStream and release the resources.
                in.close();
            } catch (final IOException e) {
                // A failure while closing is only logged, so it neither replaces the returned
                // bytes nor hides an exception from the read loop.
                VolleyLog.v("Error occurred when closing InputStream");
            }
            pool.returnBuf(buffer);
            bytes.close();
        }
    }

    /**
     * Logs the response when debug logging is on or the request took over 3000 ms.
     */
    public static void logHttpResponse(final long requestLifetime,
                                       final Request<?> request,
                                       final byte[] responseContents,
                                       final int statusCode) {
        // requestLifetime is in milliseconds. With debug off, a 3500 ms request is still logged
        // while a 2000 ms one is not. The size shows "null" when there is no body.
        if (VolleyLog.DEBUG || requestLifetime > 3000L)
            VolleyLog.d(
                    "HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]",
                    request,
                    requestLifetime,
                    responseContents != null ? responseContents.length : "null",
                    statusCode, request.getRetryPolicy().getCurrentRetryCount());
    }

    /**
     * Holds a string together with a {@link VolleyError}.
     */
    public static final class ResultHolder {
        public final VolleyError error;
        public final String value;

        public ResultHolder(final String value, final VolleyError error) {
            this.value = value;
            this.error = error;
        }
    }
}
