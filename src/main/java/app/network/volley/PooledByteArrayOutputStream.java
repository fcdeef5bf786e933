/*
 * A ByteArrayOutputStream whose backing array is borrowed from a ByteArrayPool. Each write first
 * calls ensureCapacity, which swaps in a larger pooled array and returns the old one. close hands
 * the current array back to the pool.
 */
package app.network.volley;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    public final ByteArrayPool pool;

    public PooledByteArrayOutputStream(final ByteArrayPool pool, final int size) {
        this.pool = pool;
        // Asks the pool for at least 256 bytes, even when a smaller size is given.
        buf = pool.getBuf(Math.max(size, 256));
    }

    @Override
    public final synchronized void write(final byte[] buffer, final int offset,  final int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    @Override
    public final synchronized void write(final int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

    public final void ensureCapacity(int len) {
        if(count + len <= buf.length)
            return;
        // Requests twice the needed size. With count 200, len 100 and a 256-byte array, it asks
        // for 600 bytes, copies 200 bytes and returns the old array.
        final byte[] newBuf = pool.getBuf((count + len) << 1);
        System.arraycopy(buf, 0, newBuf, 0, count);
        pool.returnBuf(buf);
        buf = newBuf;
    }

    @Override
    public final void close() throws IOException {
        pool.returnBuf(buf);
        buf = null;
        super.close();
    }

    @Override
    public final void finalize() {
        pool.returnBuf(buf);
    }
}
