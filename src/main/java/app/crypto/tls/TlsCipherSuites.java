/*
 * Builds six DER-encoded RSASSA-PSS parameter structures once, at class load: for each of SHA-256,
 * SHA-384 and SHA-512 there are two encodings. Each structure uses the same hash inside MGF1, a
 * salt length equal to the hash output size and trailer field 1.
 */
package app.crypto.tls;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;

import java.io.IOException;

import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.RSASSAPSSparams;

import org.bouncycastle.tls.crypto.TlsCryptoUtils;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public final class TlsCipherSuites {
    /**
     * The Iv fields give the hash identifiers explicit DER NULL parameters; the Key fields hold
     * the same SHA-256, SHA-384 and SHA-512 structures with no parameters.
     */
    public static final byte[] aesGcm128Iv;
    public static final byte[] aesGcm128Key;
    public static final byte[] aesGcm256Iv;
    public static final byte[] aesGcm256Key;
    public static final byte[] chaCha20Iv;
    public static final byte[] chaCha20Key;

    static {
        ASN1ObjectIdentifier sha256Oid = NISTObjectIdentifiers.id_sha256;
        AlgorithmIdentifier sha256Id = new AlgorithmIdentifier(sha256Oid);
        ASN1ObjectIdentifier sha384Oid = NISTObjectIdentifiers.id_sha384;
        AlgorithmIdentifier sha384Id = new AlgorithmIdentifier(sha384Oid);
        ASN1ObjectIdentifier sha512Oid = NISTObjectIdentifiers.id_sha512;
        AlgorithmIdentifier sha512Id = new AlgorithmIdentifier(sha512Oid);
        DERNull derNull = DERNull.INSTANCE;
        AlgorithmIdentifier sha256IdWithNull = new AlgorithmIdentifier(sha256Oid, derNull);
        AlgorithmIdentifier sha384IdWithNull = new AlgorithmIdentifier(sha384Oid, derNull);
        AlgorithmIdentifier sha512IdWithNull = new AlgorithmIdentifier(sha512Oid, derNull);
        ASN1ObjectIdentifier mgf1Oid = PKCSObjectIdentifiers.id_mgf1;
        AlgorithmIdentifier mgf1Sha256 = new AlgorithmIdentifier(mgf1Oid, sha256Id);
        AlgorithmIdentifier mgf1Sha384 = new AlgorithmIdentifier(mgf1Oid, sha384Id);
        AlgorithmIdentifier mgf1Sha512 = new AlgorithmIdentifier(mgf1Oid, sha512Id);
        AlgorithmIdentifier mgf1Sha256WithNull = new AlgorithmIdentifier(mgf1Oid, sha256IdWithNull);
        AlgorithmIdentifier mgf1Sha384WithNull = new AlgorithmIdentifier(mgf1Oid, sha384IdWithNull);
        AlgorithmIdentifier mgf1Sha512WithNull = new AlgorithmIdentifier(mgf1Oid, sha512IdWithNull);
        // 4, 5 and 6 are the TLS hash codes for SHA-256, SHA-384 and SHA-512, so the salts are 32,
        // 48 and 64 bytes, each matching the hash in its structure.
        ASN1Integer sha256Size = new ASN1Integer(TlsCryptoUtils.getHashOutputSize(4));
        ASN1Integer sha384Size = new ASN1Integer(TlsCryptoUtils.getHashOutputSize(5));
        ASN1Integer sha512Size = new ASN1Integer(TlsCryptoUtils.getHashOutputSize(6));
        ASN1Integer trailerField = new ASN1Integer(1L);
        try {
            aesGcm128Key = new RSASSAPSSparams(sha256Id, mgf1Sha256, sha256Size, trailerField).getEncoded();
            aesGcm256Key = new RSASSAPSSparams(sha384Id, mgf1Sha384, sha384Size, trailerField).getEncoded();
            chaCha20Key = new RSASSAPSSparams(sha512Id, mgf1Sha512, sha512Size, trailerField).getEncoded();
            aesGcm128Iv = new RSASSAPSSparams(sha256IdWithNull, mgf1Sha256WithNull, sha256Size, trailerField).getEncoded();
            aesGcm256Iv = new RSASSAPSSparams(sha384IdWithNull, mgf1Sha384WithNull, sha384Size, trailerField).getEncoded();
            chaCha20Iv = new RSASSAPSSparams(sha512IdWithNull, mgf1Sha512WithNull, sha512Size, trailerField).getEncoded();
        } catch (IOException e) {
            // A failing getEncoded escapes the static initializer, so the class fails to load, and
            // only the cause's message is kept.
            throw new IllegalStateException(e.getMessage());
        }
    }
}
