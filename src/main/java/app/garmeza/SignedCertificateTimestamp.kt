/*
 * Holds the fields of a signed certificate timestamp and gives it value equality. equals compares
 * every field, and byte array extensions are compared by content. hashCode combines the same
 * fields, so equal timestamps hash equally.
 */
package app.garmeza

import com.appmattus.certificatetransparency.internal.verifier.model.DigitallySigned
import com.appmattus.certificatetransparency.internal.verifier.model.Version
import java.util.Arrays

/**
 * Signed Certificate Timestamp
 *
 * @param sctVersion returns the SCT Version
 * @param id returns the SCT LogId
 * @param extensions returns the SCT Extensions
 */
class SignedCertificateTimestamp(
    val sctVersion: Version,
    val id: LogId,
    val timestamp: Long,
    val signature: DigitallySigned,
    val extensions: ByteArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SignedCertificateTimestamp

        if (sctVersion != other.sctVersion) return false
        // LogId compares key bytes by content, so two separately built ids with equal bytes count
        // as equal here.
        if (id != other.id) return false
        if (timestamp != other.timestamp) return false
        if (signature != other.signature) return false
        // Plain != on arrays would compare references, so contentEquals is used to compare the
        // bytes.
        if (!extensions.contentEquals(other.extensions)) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash, using contentHashCode for the
        // array so that it agrees with equals.
        var result = sctVersion.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + signature.hashCode()
        result = 31 * result + extensions.contentHashCode()
        return result
    }

    override fun toString() = "SignedCertificateTimestamp(sctVersion=$sctVersion, id=$id, timestamp=$timestamp, signature=$signature, extensions=${Arrays.toString(extensions)})"
}
