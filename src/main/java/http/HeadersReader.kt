@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package http

import okio.BufferedSource as LineSource
import java.io.IOException
import okhttp3.Headers

/** Reads a block of HTTP headers. */
class HeadersReader(
    private val source: LineSource
) {
    /** Remaining number of bytes that header lines may still take. */
    private var headerLimit = HEADER_LIMIT.toLong()

    /** Reads header lines until an empty line. */
    @Throws(IOException::class)
    fun readHeaders(): Headers {
        val result = Headers.Builder()
        while (true) {
            // The remaining budget is passed each time, so the limit covers the whole block, not
            // each line.
            val line = source.readUtf8LineStrict(headerLimit)
            headerLimit -= line.length

            // An empty line ends the header block.
            if (line.length == 0){
                return result.build()
            }
            // Search starts at 1 so a leading colon is not a separator: ":x" yields name "" and
            // value "x". The value keeps any leading space.
            val index = line.indexOf(':', 1)
            when {
                (index != -1) -> result.addLenient(line.substring(0, index), line.substring(index + 1))
                (line[0] == ':') -> result.addLenient("", line.substring(1)) // Empty header name.
                else -> result.addLenient("", line) // No header name.
            }
        }
    }

    companion object {
        /**
         * 256 × 1024 = 262144 bytes for all header lines together.
         */
        private const val HEADER_LIMIT = 256 * 1024
    }
}
