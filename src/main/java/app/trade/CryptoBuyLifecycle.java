/*
 * Declares two callbacks, one for readiness and one for closing.
 */
package app.trade;

public interface CryptoBuyLifecycle {
    void onClose();

    void onReady();
}
