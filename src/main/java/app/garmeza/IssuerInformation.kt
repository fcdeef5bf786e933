package app.garmeza

import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier
import org.bouncycastle.asn1.x500.X500Name
import java.util.Arrays

/**
 * Information about a certificate issuer
 *
 * @property name optional issuer name
 * @property keyHash required issuer key hash
 * @property x509authorityKeyIdentifier optional authority key identifier
 * @property issuedByPreCertificateSigningCert true indicates this issuer is a pre-certificate signing certificate
 */
class IssuerInformation(
    val name: X500Name?,
    val keyHash: ByteArray,
    val x509authorityKeyIdentifier: AuthorityKeyIdentifier?,
    val issuedByPreCertificateSigningCert: Boolean
) {
    /**
     * Arrays compare by reference, so keyHash is checked by content. The javaClass check keeps
     * subclasses unequal to this class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as IssuerInformation

        if (name != other.name) return false
        if (!keyHash.contentEquals(other.keyHash)) return false
        if (x509authorityKeyIdentifier != other.x509authorityKeyIdentifier) return false
        if (issuedByPreCertificateSigningCert != other.issuedByPreCertificateSigningCert) return false

        return true
    }

    /**
     * Mirrors equals field by field and hashes keyHash by content, so equal instances hash alike.
     * Null fields count as 0.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + keyHash.contentHashCode()
        result = 31 * result + (x509authorityKeyIdentifier?.hashCode() ?: 0)
        result = 31 * result + issuedByPreCertificateSigningCert.hashCode()
        return result
    }

    override fun toString(): String {
        // Arrays.toString prints the key hash bytes instead of the array's identity.
        return "IssuerInformation(name=$name, keyHash=${Arrays.toString(keyHash)}, x509authorityKeyIdentifier=$x509authorityKeyIdentifier, issuedByPreCertificateSigningCert=$issuedByPreCertificateSigningCert)"
    }
}
