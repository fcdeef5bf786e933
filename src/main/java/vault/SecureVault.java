package vault;

import android.content.Context;
import android.content.SharedPreferences;

import com.banking.bankinglibrary.utils.Utils;

import com.intuit.security.SecureVaultException;
import com.intuit.security.VaultStore;

/**
 * The app's secure vaults (the encrypted stores of VaultStore, e.g. the saved-login and eyeprint
 * vaults), by vault id; and, per signed-in user, the vault of the user's secrets (consumer key and
 * secret, user name and password), got from {@link CacheCleaner#getVault(String)}. The user vault
 * is a private preferences file of the app (plain, as the vendor vault is a stand-in).
 */
public class SecureVault {

    private final String userId;
    private final SharedPreferences prefs;
    private final com.intuit.security.SecureVault opened;

    SecureVault(Context context, String userId) {
        this.userId = userId;
        this.prefs = context != null && userId != null
                ? context.getSharedPreferences("SecureVault_" + Utils.urlEncode(userId), Context.MODE_PRIVATE) : null;
        this.opened = null;
    }

    private SecureVault(com.intuit.security.SecureVault opened) {
        this.userId = null;
        this.prefs = null;
        this.opened = opened;
    }

    /** Opens the vendor vault {@code vaultId} with its PIN and salt. */
    public static SecureVault open(String vaultId, String pin, String salt) throws SecureVaultException {
        return new SecureVault(new com.intuit.security.SecureVault(vaultId, pin, salt));
    }

    /** Rows {_id, NAME, VALUE} of an opened vendor vault whose NAME is {@code name} (all when null). */
    public String[][] readRows(String name) throws SecureVaultException {
        return opened.getEntries(name);
    }

    /** Deletes the vault {@code vaultId} and its data; true when it was there and is gone. */
    public static boolean delete(String vaultId) {
        return VaultStore.deleteVault(vaultId);
    }

    /** Removes a vault whose data has been read (migrated) and is no longer needed. */
    public static boolean remove(String vaultId) {
        return delete(vaultId);
    }

    /** Empties the vault {@code vaultId} (e.g. on a fresh start of the app). */
    public static boolean clearVault(String vaultId) {
        return delete(vaultId);
    }

    /** True when this is a signed-in user's vault that can be read and written. */
    public boolean isOpen() {
        return opened != null ? opened.isOpen() : prefs != null;
    }

    public boolean isAvailable() {
        return isOpen();
    }

    /** Stores {@code value} under {@code key} in the user's vault. */
    public void store(String key, String value) throws SecureVaultException {
        if (prefs == null) {
            throw new SecureVaultException("Secure Vault Not Open", SecureVaultException.SecureVaultErrors.VAULT_INIT_ERROR);
        }
        prefs.edit().putString(key, value).apply();
    }

    /** The value stored under {@code key}; null when there is none or the vault is not open. */
    public String getValue(String key) {
        return prefs != null ? prefs.getString(key, null) : null;
    }

    public String get(String key) {
        return getValue(key);
    }

    public String read(String key) {
        return getValue(key);
    }

    public String decrypt(String key) {
        return getValue(key);
    }

    public String encrypt(String key) {
        return getValue(key);
    }

    /** Empties the user's vault (at logout). */
    public void clear() {
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
    }

    public String getUserId() {
        return userId;
    }
}
