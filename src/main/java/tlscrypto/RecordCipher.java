package tlscrypto;

import java.io.IOException;

import org.bouncycastle.tls.ProtocolVersion;
import org.bouncycastle.tls.crypto.TlsDecodeResult;
import org.bouncycastle.tls.crypto.TlsEncodeResult;

/**
 * A TLS record protection: encrypts outgoing and decrypts incoming records, and gives the size
 * limits of both (the app's record cipher contract, on BouncyCastle's TLS types).
 */
public interface RecordCipher {
    int ciphertextDecodeLimit(int plaintextLimit);

    int ciphertextEncodeLimit(int plaintextLength, int plaintextLimit);

    int plaintextLimit(int ciphertextLimit);

    TlsDecodeResult decodeCiphertext(long seqNo, short recordType, ProtocolVersion recordVersion, byte[] buf, int off, int len)
            throws IOException;

    TlsEncodeResult encodePlaintext(long seqNo, short contentType, ProtocolVersion recordVersion, byte[] plaintext, int offset, int len)
            throws IOException;

    boolean usesOpaqueRecordType();

    void rekeyEncoder() throws IOException;

    void rekeyDecoder() throws IOException;
}
