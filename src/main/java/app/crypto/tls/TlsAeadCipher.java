/*
 * Encrypts and decrypts TLS 1.2 and 1.3 records with an AEAD cipher. The constructor loads keys
 * and implicit IVs, either from the TLS 1.2 key block or, under TLS 1.3, through deriveKeys from
 * the traffic secrets. Whichever side this endpoint is, encodePlaintext uses serverCipher and
 * serverImplicitIv, and decodeCiphertext uses clientCipher and clientImplicitIv. For each record a
 * nonce is built from the implicit IV and the sequence number, additional data comes from
 * buildAdditionalData, and init runs before process.
 */
package app.crypto.tls;

import java.io.IOException;

import org.bouncycastle.tls.ProtocolVersion;
import org.bouncycastle.tls.SecurityParameters;
import org.bouncycastle.tls.TlsFatalAlert;
import org.bouncycastle.tls.TlsUtils;
import org.bouncycastle.tls.crypto.TlsCryptoParameters;
import org.bouncycastle.tls.crypto.TlsCryptoUtils;
import org.bouncycastle.tls.crypto.TlsDecodeResult;
import org.bouncycastle.tls.crypto.TlsEncodeResult;
import org.bouncycastle.tls.crypto.TlsSecret;
import org.bouncycastle.tls.crypto.impl.TlsImplUtils;

import tlscrypto.RecordCipher;

public final class TlsAeadCipher implements RecordCipher {
    public final BlockCipher clientCipher;
    public final byte[] clientImplicitIv;
    public final TlsCryptoParameters context;
    /**
     * True exactly when TLS 1.3 was negotiated. It selects HKDF key derivation, the inner
     * content-type byte, the 5-byte header form of additional data and the opaque outer record
     * type.
     */
    public final boolean explicitNonce;
    public final int macLength;
    public final BlockCipher serverCipher;
    public final byte[] serverImplicitIv;
    /**
     * Mode 1 is a 4-byte implicit IV followed by an 8-byte explicit nonce carried in the record;
     * mode 2 is a 12-byte implicit IV XORed with the sequence number, with nothing carried in the
     * record.
     */
    public final int cipherMode;
    public final int keyLength;
    public final int fixedIvLength;
    public final int explicitNonceLength;

    public TlsAeadCipher(TlsCryptoParameters cryptoParams, BlockCipher serverCipher, BlockCipher clientCipher, int keyLength, int macLength, int nonceMode) throws IOException {
        int nonceLength;
        SecurityParameters securityParams = cryptoParams.getSecurityParametersHandshake();
        if (!TlsImplUtils.isTLSv12(securityParams.getNegotiatedVersion())) {
            throw new TlsFatalAlert((short) 80, (String) null, (Throwable) null);
        }
        boolean isTls13 = TlsImplUtils.isTLSv13(securityParams.getNegotiatedVersion());
        this.explicitNonce = isTls13;
        // nonceMode 2 keeps mode 2, and nonceMode 1 or 3 gives mode 1 under TLS 1.2 but mode 2
        // under TLS 1.3. Any other value is refused with alert 80.
        int mode = 2;
        if (nonceMode != 2) {
            if (nonceMode != 1 && nonceMode != 3) {
                throw new TlsFatalAlert((short) 80, (String) null, (Throwable) null);
            }
            if (!isTls13) {
                mode = 1;
            }
        }
        this.cipherMode = mode;
        if (mode == 1) {
            this.fixedIvLength = 4;
            nonceLength = 8;
        } else {
            if (mode != 2) {
                throw new TlsFatalAlert((short) 80, (String) null, (Throwable) null);
            }
            this.fixedIvLength = 12;
            nonceLength = 0;
        }
        this.explicitNonceLength = nonceLength;
        this.context = cryptoParams;
        this.keyLength = keyLength;
        this.macLength = macLength;
        this.clientCipher = clientCipher;
        this.serverCipher = serverCipher;
        this.clientImplicitIv = new byte[this.fixedIvLength];
        this.serverImplicitIv = new byte[this.fixedIvLength];
        boolean isServer = cryptoParams.isServer();
        if (this.explicitNonce) {
            deriveKeys(securityParams, clientCipher, this.clientImplicitIv, !isServer);
            deriveKeys(securityParams, serverCipher, this.serverImplicitIv, isServer);
            return;
        }
        // The key block holds two keys and then two IVs. With keyLength 16 in mode 1 it is 40
        // bytes: keys at 0 and 16, IVs at 32 and 36, so offset ends at 36 and the check below sees
        // 36 + 4 = 40.
        int keyBlockSize = this.fixedIvLength * 2 + keyLength * 2;
        byte[] keyBlock = TlsImplUtils.calculateKeyBlock(cryptoParams, keyBlockSize);
        int offset;
        // The first key and IV in the block belong to the client's write direction. A server
        // decrypts with them, so they go into clientCipher; a client encrypts with them, so they
        // go into serverCipher.
        if (isServer) {
            clientCipher.setKey(0, keyLength, keyBlock);
            int pos = keyLength + 0;
            serverCipher.setKey(pos, keyLength, keyBlock);
            pos += keyLength;
            System.arraycopy(keyBlock, pos, this.clientImplicitIv, 0, this.fixedIvLength);
            offset = pos + this.fixedIvLength;
            System.arraycopy(keyBlock, offset, this.serverImplicitIv, 0, this.fixedIvLength);
        } else {
            serverCipher.setKey(0, keyLength, keyBlock);
            int pos = keyLength + 0;
            clientCipher.setKey(pos, keyLength, keyBlock);
            pos += keyLength;
            System.arraycopy(keyBlock, pos, this.serverImplicitIv, 0, this.fixedIvLength);
            offset = pos + this.fixedIvLength;
            System.arraycopy(keyBlock, offset, this.clientImplicitIv, 0, this.fixedIvLength);
        }
        if (keyBlockSize != offset + this.fixedIvLength) {
            throw new TlsFatalAlert((short) 80, (String) null, (Throwable) null);
        }
        // Prime both ciphers with a throwaway nonce derived from the implicit IVs.
        byte[] dummyNonce = new byte[this.fixedIvLength + this.explicitNonceLength];
        // Nonce bytes 0 and 1 come only from the implicit IV in both modes, since the sequence
        // number is written from byte 4 on. Complementing byte 0 of the encoder's IV and byte 1 of
        // the decoder's therefore keeps this nonce from ever equalling a real nonce of either
        // direction.
        dummyNonce[0] = (byte) ~this.serverImplicitIv[0];
        dummyNonce[1] = (byte) ~this.clientImplicitIv[1];
        serverCipher.init(macLength, dummyNonce, null);
        clientCipher.init(macLength, dummyNonce, null);
    }

    /**
     * Only under TLS 1.3, expands the chosen traffic secret with HKDF-Expand-Label, using "key"
     * and "iv" and an empty context, then keys the cipher, stores the IV and primes the cipher.
     * The constructor calls it for both directions and each rekey method for one.
     */
    public final void deriveKeys(SecurityParameters securityParams, BlockCipher cipher, byte[] implicitIv, boolean forServer) throws IOException {
        if (!this.explicitNonce) {
            throw new TlsFatalAlert((short) 80, (String) null, (Throwable) null);
        }
        int hashAlgorithm = securityParams.getPRFCryptoHashAlgorithm();
        // Callers pass isServer for the encoder and its negation for the decoder, so each side
        // encrypts with its own traffic secret and decrypts with its peer's.
        TlsSecret secretKeyHolder = forServer ? securityParams.getTrafficSecretServer() : securityParams.getTrafficSecretClient();
        if (secretKeyHolder == null) {
            throw new TlsFatalAlert((short) 80, (String) null, (Throwable) null);
        }
        byte[] hkdfContext = TlsUtils.EMPTY_BYTES;
        int length = this.keyLength;
        byte[] key = TlsCryptoUtils.hkdfExpandLabel(secretKeyHolder, hashAlgorithm, "key", hkdfContext, length).extract();
        int ivLength = this.fixedIvLength;
        byte[] iv = TlsCryptoUtils.hkdfExpandLabel(secretKeyHolder, hashAlgorithm, "iv", hkdfContext, ivLength).extract();
        cipher.setKey(0, length, key);
        // The IV is stored before the bit flip below, so implicitIv keeps the derived value that
        // real record nonces use.
        System.arraycopy(iv, 0, implicitIv, 0, ivLength);
        // Flip a bit so the priming nonce differs from the real first nonce.
        iv[0] = (byte) (iv[0] ^ 128);
        cipher.init(this.macLength, iv, null);
    }

    @Override // tlscrypto.RecordCipher
    public final int ciphertextDecodeLimit(int plaintextLimit) {
        // Adds the tag, the explicit nonce and, under TLS 1.3, the inner type byte. With a 16-byte
        // tag, a limit of 16384 gives 16408 in mode 1 and 16401 under TLS 1.3.
        return plaintextLimit + this.macLength + this.explicitNonceLength + (this.explicitNonce ? 1 : 0);
    }

    @Override // tlscrypto.RecordCipher
    public final TlsDecodeResult decodeCiphertext(long seqNo, short recordType, ProtocolVersion recordVersion, byte[] buf, int off, int len) throws IOException {
        // A record shorter than that overhead gives a negative limit and is refused with alert 50
        // before any decryption.
        if (plaintextLimit(len) < 0) {
            throw new TlsFatalAlert((short) 50, (String) null, (Throwable) null);
        }
        byte[] implicitIv = this.clientImplicitIv;
        int nonceLength = implicitIv.length + this.explicitNonceLength;
        byte[] nonce = new byte[nonceLength];
        int mode = this.cipherMode;
        if (mode == 1) {
            System.arraycopy(implicitIv, 0, nonce, 0, implicitIv.length);
            System.arraycopy(buf, off, nonce, nonceLength - this.explicitNonceLength, this.explicitNonceLength);
        } else {
            if (mode != 2) {
                throw new TlsFatalAlert((short) 80, (String) null, (Throwable) null);
            }
            // Mode 2 puts the big-endian sequence number in the last 8 of 12 bytes and XORs in the
            // implicit IV; for seqNo 1, only the last byte differs from the IV.
            TlsUtils.writeUint64(seqNo, nonce, nonceLength - 8);
            for (int i = 0; i < implicitIv.length; i++) {
                nonce[i] = (byte) (implicitIv[i] ^ nonce[i]);
            }
        }
        int ciphertextOffset = this.explicitNonceLength + off;
        int ciphertextLength = len - this.explicitNonceLength;
        BlockCipher cipher = this.clientCipher;
        int outputSize = cipher.getOutputSize(ciphertextLength);
        // Under TLS 1.3 the additional data uses the full record length len; under TLS 1.2 it uses
        // the expected plaintext size.
        byte[] additionalData = buildAdditionalData(seqNo, recordType, recordVersion, len, outputSize);
        int processed;
        try {
            cipher.init(this.macLength, nonce, additionalData);
            // Decryption runs in place, so on success buf holds the plaintext from
            // ciphertextOffset; a RuntimeException from the cipher becomes alert 20.
            processed = this.clientCipher.process(ciphertextOffset, ciphertextLength, ciphertextOffset, buf, buf);
        } catch (RuntimeException e) {
            throw new TlsFatalAlert((short) 20, (String) null, e);
        }
        if (processed != outputSize) {
            throw new TlsFatalAlert((short) 80, (String) null, (Throwable) null);
        }
        if (this.explicitNonce) {
            // Strip zero padding; the last non-zero byte is the real content type.
            byte lastByte;
            // Scanning back from the end leaves outputSize at the index of the type byte, which is
            // also the content length. Decrypted bytes 68 69 16 00 00 stop at 2 with type 0x16; an
            // all-zero plaintext gives alert 10.
            do {
                if (--outputSize < 0) {
                    throw new TlsFatalAlert((short) 10, (String) null, (Throwable) null);
                }
                lastByte = buf[ciphertextOffset + outputSize];
            } while (lastByte == 0);
            recordType = (short) (lastByte & 255);
        }
        return new TlsDecodeResult(buf, ciphertextOffset, outputSize, recordType);
    }

    @Override // tlscrypto.RecordCipher
    public final TlsEncodeResult encodePlaintext(long seqNo, short contentType, ProtocolVersion recordVersion, byte[] plaintext, int offset, int len) throws IOException {
        byte[] implicitIv = this.serverImplicitIv;
        int nonceLength = implicitIv.length + this.explicitNonceLength;
        byte[] nonce = new byte[nonceLength];
        int mode = this.cipherMode;
        if (mode == 1) {
            System.arraycopy(implicitIv, 0, nonce, 0, implicitIv.length);
            // Mode 1 uses the sequence number as the 8-byte explicit nonce, and the block below
            // copies it into the record.
            TlsUtils.writeUint64(seqNo, nonce, implicitIv.length);
        } else {
            if (mode != 2) {
                throw new TlsFatalAlert((short) 80, (String) null, (Throwable) null);
            }
            TlsUtils.writeUint64(seqNo, nonce, nonceLength - 8);
            for (int i = 0; i < implicitIv.length; i++) {
                nonce[i] = (byte) (implicitIv[i] ^ nonce[i]);
            }
        }
        int plaintextLength = len + (this.explicitNonce ? 1 : 0);
        BlockCipher cipher = this.serverCipher;
        int ciphertextLength = cipher.getOutputSize(plaintextLength) + this.explicitNonceLength;
        // The first 5 bytes are left for the record header.
        int outputPos = 5;
        // The header bytes aren't filled in here. Example: len 100 in mode 1 with an output size
        // of 116 gives ciphertextLength 124, totalSize 129 and outputPos 13, so the check below
        // expects 13 + 116 = 129.
        int totalSize = 5 + ciphertextLength;
        byte[] output = new byte[totalSize];
        if (this.explicitNonceLength != 0) {
            System.arraycopy(nonce, nonceLength - this.explicitNonceLength, output, 5, this.explicitNonceLength);
            outputPos = 5 + this.explicitNonceLength;
        }
        short recordType;
        if (this.explicitNonce) {
            // Under TLS 1.3 the outer type is always 23, and the real type travels as the last
            // plaintext byte.
            recordType = 23;
        } else {
            recordType = contentType;
        }
        // TLS 1.2 additional data takes the plaintext length len; TLS 1.3 takes the ciphertext
        // length.
        byte[] additionalData = buildAdditionalData(seqNo, recordType, recordVersion, ciphertextLength, len);
        int processed;
        try {
            cipher.init(this.macLength, nonce, additionalData);
            System.arraycopy(plaintext, offset, output, outputPos, len);
            if (this.explicitNonce) {
                output[outputPos + len] = (byte) contentType;
            }
            processed = this.serverCipher.process(outputPos, plaintextLength, outputPos, output, output);
        } catch (RuntimeException e) {
            throw new TlsFatalAlert((short) 80, (String) null, e);
        }
        if (outputPos + processed != totalSize) {
            throw new TlsFatalAlert((short) 80, (String) null, (Throwable) null);
        }
        return new TlsEncodeResult(output, 0, totalSize, recordType);
    }

    @Override // tlscrypto.RecordCipher
    public final int plaintextLimit(int ciphertextLimit) {
        return ciphertextLimit - this.macLength - this.explicitNonceLength - (this.explicitNonce ? 1 : 0);
    }

    @Override // tlscrypto.RecordCipher
    public final int ciphertextEncodeLimit(int plaintextLength, int plaintextLimit) {
        // Under TLS 1.3 the plaintext is capped at plaintextLimit before the type byte is counted;
        // under TLS 1.2, plaintextLimit is ignored.
        if (this.explicitNonce) {
            plaintextLength = Math.min(plaintextLimit, plaintextLength) + 1;
        }
        return plaintextLength + this.macLength + this.explicitNonceLength;
    }

    @Override // tlscrypto.RecordCipher
    public final boolean usesOpaqueRecordType() {
        return this.explicitNonce;
    }

    @Override // tlscrypto.RecordCipher
    public final void rekeyEncoder() throws IOException {
        // Both rekey methods read the connection's security parameters rather than the
        // handshake's. They succeed only under TLS 1.3, because deriveKeys refuses otherwise.
        TlsCryptoParameters cryptoParams = this.context;
        SecurityParameters securityParams = cryptoParams.getSecurityParametersConnection();
        deriveKeys(securityParams, this.serverCipher, this.serverImplicitIv, cryptoParams.isServer());
    }

    @Override // tlscrypto.RecordCipher
    public final void rekeyDecoder() throws IOException {
        TlsCryptoParameters cryptoParams = this.context;
        SecurityParameters securityParams = cryptoParams.getSecurityParametersConnection();
        deriveKeys(securityParams, this.clientCipher, this.clientImplicitIv, !cryptoParams.isServer());
    }

    public final byte[] buildAdditionalData(long seqNo, short recordType, ProtocolVersion recordVersion, int ciphertextLength, int plaintextLength) throws IOException {
        // The TLS 1.2 form is 13 bytes: sequence number at 0, type at 8, version at 9 and
        // plaintext length at 11.
        if (!this.explicitNonce) {
            byte[] additionalData = new byte[13];
            TlsUtils.writeUint64(seqNo, additionalData, 0);
            additionalData[8] = (byte) recordType;
            TlsUtils.writeVersion(recordVersion, additionalData, 9);
            TlsUtils.writeUint16(plaintextLength, additionalData, 11);
            return additionalData;
        }
        // The TLS 1.3 form is the 5-byte record header: type, version and ciphertext length, with
        // no sequence number.
        byte[] header = new byte[5];
        header[0] = (byte) recordType;
        TlsUtils.writeVersion(recordVersion, header, 1);
        TlsUtils.writeUint16(ciphertextLength, header, 3);
        return header;
    }
}
