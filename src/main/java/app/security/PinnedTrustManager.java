/*
 * Wraps the platform default X509 trust manager. Client checks and accepted issuers pass straight
 * through to it. Server checks first run the platform validation and then hash each certificate's
 * public key with SHA-256, comparing the hash against the pins. Pins are base64-decoded once in
 * the constructor. When no certificate in the chain matches, a pinning-failure event is sent
 * through AnalyticsTracker.
 */
package app.security;

import android.util.Base64;

import tracking.AnalyticsTracker;

import com.banking.bankinglibrary.analytics.IfsAppState;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * X509TrustManager that checks server chains with the system default TrustManager and then
 * compares the SHA-256 hashes of the chain's public keys against a pinned set (base64-encoded
 * in the constructor). A chain without any pinned key is reported to analytics.
 */
public final class PinnedTrustManager implements X509TrustManager {

    public final X509TrustManager defaultTrustManager;
    /**
     * Byte arrays use identity equality, so duplicate pins become separate entries and matching
     * must use Arrays.equals, as isPinned does.
     */
    public final HashSet<byte[]> pinnedHashes;

    public PinnedTrustManager(String[] pinHashes)
            throws NoSuchAlgorithmException, KeyStoreException {
        pinnedHashes = new HashSet<>();
        if (pinHashes != null) {
            for (String pin : pinHashes) {
                // Android's Base64.decode throws IllegalArgumentException on malformed input,
                // which propagates out of the constructor.
                pinnedHashes.add(Base64.decode(pin, Base64.DEFAULT));
            }
        }

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm());
        // Initialising with a null KeyStore makes the factory use the system's default trusted
        // certificates.
        tmf.init((KeyStore) null);

        // The first X509TrustManager found is kept. If there is none, the field stays null and
        // every check method throws IllegalStateException.
        X509TrustManager found = null;
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                found = (X509TrustManager) tm;
                break;
            }
        }
        defaultTrustManager = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        if (defaultTrustManager == null) {
            throw new IllegalStateException("Default X509TrustManager not found");
        }
        defaultTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        if (defaultTrustManager == null) {
            throw new IllegalStateException("Default X509TrustManager not found");
        }
        // Step 1: platform trust chain validation
        defaultTrustManager.checkServerTrusted(chain, authType);

        // Step 2: pin match on any cert in the chain. Any match passes.
        boolean pinned = false;
        // Position in the chain does not matter: a leaf, intermediate or root match all count, and
        // the loop stops at the first match.
        for (Certificate cert : chain) {
            if (isPinned(cert)) {
                pinned = true;
                break;
            }
        }

        if (!pinned) {
            chain[0].getPublicKey().getEncoded().toString();
            AnalyticsTracker.track(IfsAppState.TRACK_HTTPS_PINNING_FAILURE);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        if (defaultTrustManager == null) {
            throw new IllegalStateException("Default X509TrustManager not found");
        }
        return defaultTrustManager.getAcceptedIssuers();
    }

    private synchronized boolean isPinned(Certificate cert) {
        // Each call creates a new SHA-256 digest, so no digest state is shared between calls.
        byte[] key = cert.getPublicKey().getEncoded();
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(key);
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.getMessage();
            // A null hash never equals a decoded pin, because Base64.decode returns non-null
            // arrays, so the method returns false.
            hash = null;
        }

        for (byte[] pinned : pinnedHashes) {
            if (Arrays.equals(pinned, hash)) return true;
        }
        return false;
    }
}
