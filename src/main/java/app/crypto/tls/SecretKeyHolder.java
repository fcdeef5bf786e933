/*
 * Owns a secret byte array that can be handed over once. extract returns the array and drops the
 * reference, destroy zeroes the array in place, and after either one ensureAvailable throws.
 * Subclasses supply the derivation methods.
 */
package app.crypto.tls;

import java.util.Arrays;

import org.bouncycastle.tls.crypto.TlsSecret;

public abstract class SecretKeyHolder {
    public byte[] secret;

    public SecretKeyHolder(byte[] secret) {
        this.secret = secret;
    }

    public final void ensureAvailable() {
        if (this.secret == null) {
            throw new IllegalStateException("Secret has already been extracted or destroyed");
        }
    }

    public abstract SecretKeyHolder expandLabel(int algorithm, int length, String label, byte[] seed);

    public abstract TlsSecret combine(int algorithm, SecretKeyHolder sh);

    public abstract TlsSecret createKey(int algorithm, int length, byte[] data);

    public final synchronized void destroy() {
        byte[] current = this.secret;
        if (current != null) {
            Arrays.fill(current, (byte) 0);
            this.secret = null;
        }
    }

    /**
     * The caller owns the returned array; it isn't zeroed here, so destroying it afterwards is up
     * to the caller.
     */
    public final synchronized byte[] extract() {
        byte[] result;
        ensureAvailable();
        result = this.secret;
        this.secret = null;
        return result;
    }
}
