package vault;

import com.intuit.security.SecureVaultException;
import com.intuit.security.VaultCreator;
import com.intuit.security.VaultStore;

/**
 * The saved-login vault: the vendor vault {@link #vaultName} (set by the login code), locked by the
 * hashed password with the stored login as salt, holding the user's consumer key and secret.
 */
public class SecureLoginStore {

    /** Name of the vendor vault; set by the login code from the user id. */
    public String vaultName;

    /** The PIN the vault was opened with; null when it is not open. */
    public String cachedKey;

    private com.intuit.security.SecureVault secureVault;

    SecureLoginStore() {
    }

    /** True when the vault exists. */
    public boolean isStored() {
        return vaultName != null
                && VaultStore.checkVaultStatus(vaultName) == SecureVaultException.SecureVaultErrors.NONE;
    }

    /** Opens the existing vault with the hashed password and salt; true when it is open. */
    public synchronized boolean store(String pin, String salt) {
        secureVault = null;
        cachedKey = null;
        if (vaultName == null || pin == null) {
            return false;
        }
        try {
            secureVault = new com.intuit.security.SecureVault(vaultName, pin, salt);
            cachedKey = pin;
            return true;
        } catch (SecureVaultException e) {
            return false;
        }
    }

    /** True when the vault is open with the key last given to {@link #store}. */
    public boolean isValid() {
        return cachedKey != null && secureVault != null && secureVault.isOpen();
    }

    /** Creates the vault for a first login with the hashed password and salt, then opens it. */
    public synchronized boolean checkLogin(String encryptedId, String pin, String salt) {
        if (vaultName == null || pin == null) {
            return false;
        }
        try {
            VaultCreator.createVault(vaultName, pin, salt);
        } catch (SecureVaultException e) {
            return false;
        }
        return store(pin, salt);
    }

    /** The value stored under {@code name}; null when the vault is not open or has none. */
    public synchronized String read(String name) {
        if (!isValid() || name == null) {
            return null;
        }
        try {
            String[][] rows = secureVault.getEntries(name);
            return rows != null && rows.length > 0 ? rows[rows.length - 1][2] : null;
        } catch (SecureVaultException e) {
            return null;
        }
    }

    /** All rows {_id, NAME, VALUE} of the open vault (e.g. to write them back after a re-key); null when not open. */
    public synchronized String[][] readAll() {
        if (!isValid()) {
            return null;
        }
        try {
            return secureVault.getEntries(null);
        } catch (SecureVaultException e) {
            return null;
        }
    }

    /** Adds {@code value} under {@code name} to the open vault. */
    public synchronized void put(String name, String value) throws SecureVaultException {
        if (!isValid()) {
            throw new SecureVaultException("Vault not open/initialized", SecureVaultException.SecureVaultErrors.VAULT_INIT_ERROR);
        }
        secureVault.addEntry(name, value);
    }

    /**
     * Re-keys the vault after a password change: the old vault is deleted and created again,
     * empty, under the new hashed password {@code pin} and {@code salt}, then opened. The caller
     * reads the rows first ({@link #readAll()}) and writes them back with {@link #put}.
     */
    public synchronized boolean recreate(String pin, String salt) {
        if (vaultName == null || pin == null) {
            return false;
        }
        secureVault = null;
        cachedKey = null;
        VaultStore.deleteVault(vaultName);
        return checkLogin(null, pin, salt);
    }

    /** The saved value under {@code name}, to be copied into the fingerprint vault. */
    public String encrypt(String name) {
        return read(name);
    }
}
