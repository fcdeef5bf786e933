// Stand-in for the vendor secure-vault library's exception (com.intuit.security), which is not
// available from a public repository. Written from the callers: message, cause and error code.
package com.intuit.security;

public class SecureVaultException extends Exception {

    /** What went wrong in the vault. */
    public enum SecureVaultErrors {
        NONE,
        DB_ERROR,
        DB_NOT_OPENED,
        NO_DATA_FOUND,
        DECRYPTION_ERROR,
        ENCRYPTION_ERROR,
        IDLE_TOUT,
        PIN_TOUT,
        KEY_GEN_ERROR,
        KEY_VERIFY_ERROR,
        MAC_VERIFICATION_FAILED,
        NON_COMPLIANT_PIN,
        NO_PIN,
        PIN_LOCKED,
        VAULT_ALREADY_EXISTS,
        VAULT_CREATION_FAILED,
        VAULT_INIT_ERROR
    }

    private final SecureVaultErrors errorCode;

    public SecureVaultException(String message, SecureVaultErrors errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public SecureVaultException(String message, Throwable cause, SecureVaultErrors errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /** The error code; null when the thrower gave none. */
    public SecureVaultErrors getErrorCode() {
        return errorCode;
    }
}
