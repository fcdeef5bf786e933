/*
 * Wraps a log key identifier byte array so that equality and hashing compare the array contents
 * rather than the array reference.
 */
package app.garmeza

import java.util.Arrays

/**
 * @property keyId key identifier of a CT log
 */
class LogId(val keyId: ByteArray) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LogId

        if (!keyId.contentEquals(other.keyId)) return false

        return true
    }

    /**
     * Uses the content hash to stay consistent with equals, so two LogIds holding equal bytes land
     * in the same hash bucket.
     */
    override fun hashCode() = keyId.contentHashCode()

    override fun toString() = "LogId(keyId=${Arrays.toString(keyId)})"
}
