package app.crypto.tls;

import asn1.Asn1Integer;
import asn1.Asn1ObjectIdentifier;
import asn1.DerNull;

import java.io.IOException;

import nist.NistOids;

import pkcs.PkcsOids;
import pkcs.PssParameters;

import tlscrypto.CryptoUtils;

import x509.AlgorithmId;

/**
 * Each field is fixed at class load to the encoded bytes of one PssParameters set. The Key fields
 * use digest identifiers without parameters; the Iv fields use the same digests with an explicit
 * NULL parameter.
 */
public final class TlsCipherSuites {
    public static final byte[] aesGcm128Iv;
    public static final byte[] aesGcm128Key;
    public static final byte[] aesGcm256Iv;
    public static final byte[] aesGcm256Key;
    public static final byte[] chaCha20Iv;
    public static final byte[] chaCha20Key;

    static {
        Asn1ObjectIdentifier sha256Oid = NistOids.sha256;
        AlgorithmId sha256Id = new AlgorithmId(sha256Oid);
        Asn1ObjectIdentifier sha384Oid = NistOids.sha384;
        AlgorithmId sha384Id = new AlgorithmId(sha384Oid);
        Asn1ObjectIdentifier sha512Oid = NistOids.sha512;
        AlgorithmId sha512Id = new AlgorithmId(sha512Oid);
        DerNull derNull = DerNull.INSTANCE;
        AlgorithmId sha256IdWithNull = new AlgorithmId(sha256Oid, derNull);
        AlgorithmId sha384IdWithNull = new AlgorithmId(sha384Oid, derNull);
        AlgorithmId sha512IdWithNull = new AlgorithmId(sha512Oid, derNull);
        // In every set, MGF1 uses the same digest as the hash, and in the same NULL or
        // no-parameter form.
        Asn1ObjectIdentifier mgf1Oid = PkcsOids.mgf1;
        AlgorithmId mgf1Sha256 = new AlgorithmId(mgf1Oid, sha256Id);
        AlgorithmId mgf1Sha384 = new AlgorithmId(mgf1Oid, sha384Id);
        AlgorithmId mgf1Sha512 = new AlgorithmId(mgf1Oid, sha512Id);
        AlgorithmId mgf1Sha256WithNull = new AlgorithmId(mgf1Oid, sha256IdWithNull);
        AlgorithmId mgf1Sha384WithNull = new AlgorithmId(mgf1Oid, sha384IdWithNull);
        AlgorithmId mgf1Sha512WithNull = new AlgorithmId(mgf1Oid, sha512IdWithNull);
        // Per the names, the third field is each digest's output size, so it matches the hash in
        // its set.
        Asn1Integer sha256Size = new Asn1Integer(CryptoUtils.getHashOutputSize(4));
        Asn1Integer sha384Size = new Asn1Integer(CryptoUtils.getHashOutputSize(5));
        Asn1Integer sha512Size = new Asn1Integer(CryptoUtils.getHashOutputSize(6));
        // The trailer field is 1 in all six sets.
        Asn1Integer trailerField = new Asn1Integer(1L);
        try {
            aesGcm128Key = new PssParameters(sha256Id, mgf1Sha256, sha256Size, trailerField).getEncoded();
            aesGcm256Key = new PssParameters(sha384Id, mgf1Sha384, sha384Size, trailerField).getEncoded();
            chaCha20Key = new PssParameters(sha512Id, mgf1Sha512, sha512Size, trailerField).getEncoded();
            aesGcm128Iv = new PssParameters(sha256IdWithNull, mgf1Sha256WithNull, sha256Size, trailerField).getEncoded();
            aesGcm256Iv = new PssParameters(sha384IdWithNull, mgf1Sha384WithNull, sha384Size, trailerField).getEncoded();
            chaCha20Iv = new PssParameters(sha512IdWithNull, mgf1Sha512WithNull, sha512Size, trailerField).getEncoded();
        } catch (IOException e) {
            // A failure here occurs during class initialization, so the class becomes unusable.
            throw new IllegalStateException(e.getMessage());
        }
    }
}
