/*
 * A ByteArrayOutputStream whose getBuffer returns the internal array itself, including capacity
 * beyond the written count.
 */
package app.io

import java.io.ByteArrayOutputStream

class ExposedByteArrayStream : ByteArrayOutputStream(BYTE_ARRAY_SIZE) {
    fun getBuffer(): ByteArray {
        return buf
    }

    companion object {

        // 8 KiB plus one byte.
        private const val BYTE_ARRAY_SIZE: Int = 8 * 1024 + 1
    }
}
