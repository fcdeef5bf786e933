/*
 * AEAD cipher contract used by TlsAeadCipher: setKey loads a key, then init supplies a nonce and
 * additional data before each in-place process call.
 */
package app.crypto.tls;

import java.io.IOException;

public interface BlockCipher {
    void init(int macSize, byte[] nonce, byte[] additionalData) throws IOException;

    int process(int inputOffset, int inputLength, int outputOffset, byte[] input, byte[] output) throws IOException;

    int getOutputSize(int inputLength);

    void setKey(int offset, int length, byte[] key) throws IOException;
}
