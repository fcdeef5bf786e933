package vault;

import com.intuit.security.SecureVault;
import com.intuit.security.SecureVaultException;
import com.intuit.security.VaultStore;

/**
 * The fingerprint vault: the vendor vault named by {@code a_2.k0()}, created at biometric
 * enrollment with the server nonce as PIN and the biometric id as salt (both kept in PrefsStore
 * under {@code a_2.b0()} and {@code a_2.a0()}), holding the saved credentials. After the fingerprint
 * check it is opened with the nonce that the prompt's key-store cipher decrypted.
 */
public class FingerprintVault {

    private SecureVault vault;

    FingerprintVault() {
    }

    private static String vaultName() {
        return androidx.media.a_2.k0();
    }

    /** Opens the vault with its PIN and salt; true when it is open. */
    public synchronized boolean verify(String pin, String salt) {
        vault = null;
        if (pin == null || salt == null) {
            return false;
        }
        try {
            vault = new SecureVault(vaultName(), pin, salt);
        } catch (SecureVaultException e) {
            return false;
        }
        return true;
    }

    public boolean open(String pin, String salt) {
        return verify(pin, salt);
    }

    public boolean matches(String pin, String salt) {
        return verify(pin, salt);
    }

    /** Opens the vault after a successful biometric prompt, with the nonce the prompt decrypted. */
    public boolean unlock(Object cryptoObject, String salt) {
        return verify((String) cryptoObject, salt);
    }

    /** True when the vault exists. */
    public boolean hasEntry() {
        return VaultStore.checkVaultStatus(vaultName()) == SecureVaultException.SecureVaultErrors.NONE;
    }

    /** Stores {@code value} under {@code name} in the open vault, replacing an earlier value. */
    public synchronized void put(String name, String value) throws SecureVaultException {
        if (vault == null) {
            throw new SecureVaultException("Vault not open/initialized", SecureVaultException.SecureVaultErrors.VAULT_INIT_ERROR);
        }
        vault.deleteEntry(name);
        vault.addEntry(name, value);
    }

    /** Entries are written by put; nothing is held back. */
    public void commit() {
    }

    /** The value stored under {@code name}; null when the vault is not open or has none. */
    public synchronized String get(String name) {
        if (vault == null || name == null) {
            return null;
        }
        try {
            String[][] rows = vault.getEntries(name);
            return rows != null && rows.length > 0 ? rows[rows.length - 1][2] : null;
        } catch (SecureVaultException e) {
            return null;
        }
    }

    public String getItem(String name) {
        return get(name);
    }

    public String readValue(String name) {
        return get(name);
    }

    public String decrypt(String name) {
        return get(name);
    }

    public String getConsumerKey(String name) {
        return get(name);
    }

    /** The value stored under {@code name} (the device consumer key sent at fingerprint login). */
    public String getValue(String name) {
        return get(name);
    }

    /** Deletes the vault and its entries. */
    public synchronized void clear() {
        vault = null;
        VaultStore.deleteVault(vaultName());
    }
}
