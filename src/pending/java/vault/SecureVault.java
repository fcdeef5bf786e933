package vault;

import com.intuit.security.VaultStore;

/**
 * The app's secure vaults (the encrypted stores of VaultStore, e.g. the saved-login and eyeprint
 * vaults), by vault id.
 */
public class SecureVault {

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
}
