package network

import java.io.IOException
import java.io.InputStream

/**
 * A size-limited [InputStream].
 * Allows to load the original value up to [limit] many bytes.
 *
 * @param original The InputStream to wrap
 */
class LimitedInputStream(original: InputStream, private val limit: Long) : InputStream() {
    private val wrapped: InputStream = original
    /**
     * Counts only the bytes actually returned, so repeated short reads add up toward the limit.
     */
    private var bytesRead = 0L

    override fun read(): Int {
        val b = wrapped.read()
        // A negative result means end of stream and counts nothing.
        if (b >= 0) countBytes(1)
        return b
    }

    override fun read(b: ByteArray): Int {
        return read(b, 0, b.size)
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        val result = wrapped.read(b, off, len)
        if (result >= 0) countBytes(result)
        return result
    }

    override fun close() {
        wrapped.close()
    }

    /**
     * The limit is inclusive: with a limit of 100, reading exactly 100 bytes passes and byte 101
     * throws.
     */
    private fun countBytes(count: Int) {
        bytesRead += count
        // The bytes from this read are already in the caller's buffer when the exception is
        // thrown.
        if (bytesRead > limit) throw IOException("InputStream exceeded maximum size $limit bytes")
    }
}
