/*
 * Checks, restores and reads the saved login data for a user identified by an encrypted id, and
 * builds an AuthTokenInfoObj holding the user name, password and, when one is found, a consumer
 * key. Per-user data lives in SharedPreferences named by the URL-encoded encrypted id, holding
 * userLoginPreference and salt_for_hash, and in SecureLoginStore vaults named from the decrypted
 * id. buildAuthTokenInfo calls isSessionValid, which sets the store's vault name, so the vault
 * lookups that follow depend on that call. restoreSession saves the login value and salt only
 * after the store accepts the hashed password.
 */
package app.banking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import tracking.AnalyticsTracker;
import vault.CacheCleaner;
import vault.SecureLoginStore;
import app.session.SessionManager;
import vault.SecureVault;

import com.banking.bankinglibrary.model.request.beans.AuthTokenInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.exceptions.SecurityException;
import com.intuit.security.SecureVaultException;
import com.intuit.security.VaultStore;

public final class NavigationItemFilter {
    /**
     * Removes the intent extra keyed by KEY_USER_ID plus the b1_2.sha256Hex value of the id, and
     * wipes every entry in that user's preference file, including the saved login and salt; commit
     * writes synchronously.
     */
    public static void clearLoginData(Intent intent, String encryptedId) throws SecurityException {
        intent.removeExtra("KEY_USER_ID" + androidx.core.view.b1_2.sha256Hex(encryptedId));
        SharedPreferences sharedPreferences = Utils.appContext.getSharedPreferences(Utils.urlEncode(encryptedId), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.commit();
    }

    public static AuthTokenInfoObj buildAuthTokenInfo(Context context, String encryptedId, String decryptedPass) throws SecurityException {
        String consumerKey;
        AuthTokenInfoObj authTokenInfoObj = new AuthTokenInfoObj();
        authTokenInfoObj.setUserName(AndroidIdCipher.decryptWithAndroidId(encryptedId));
        authTokenInfoObj.setPassword(decryptedPass);
        CacheCleaner.clean(context);

        SessionManager.getInstance().pendingUserId = encryptedId;

        SessionManager.getInstance().lastUserId = decryptedPass;

        SessionManager.getInstance().pendingRequest = Utils.generateUuid();
        AnalyticsTracker.setRequestId(SessionManager.getInstance().pendingRequest);
        // With a valid session and shouldClearKeys true, the consumer key is read from the store;
        // otherwise it is looked for in a separate vault with the Secure_ prefix, distinct from
        // the SecureV2_ name isSessionValid assigns.
        if (isSessionValid(encryptedId, decryptedPass) && SessionManager.shouldClearKeys()) {
            authTokenInfoObj.setConsumerKey(((SecureLoginStore) CacheCleaner.get(SecureLoginStore.class)).read(androidx.media.a_2.M()));

        } else {
            SecureLoginStore secureLoginStore = (SecureLoginStore) CacheCleaner.get(SecureLoginStore.class);
            String storedLogin = getStoredLogin(encryptedId);
            String vaultName = "Secure_" + androidx.core.view.b1_2.sha256Hex(AndroidIdCipher.decryptWithAndroidId(encryptedId));
            SecureVaultException.SecureVaultErrors checkVaultStatus = VaultStore.checkVaultStatus(vaultName);
            SecureVaultException.SecureVaultErrors checkVaultStatus2 = VaultStore.checkVaultStatus(secureLoginStore.vaultName);
            SecureVaultException.SecureVaultErrors secureVaultErrors = SecureVaultException.SecureVaultErrors.NO_DATA_FOUND;
            String storedKey = "";
            // The Secure_ vault is read only when it has data and the store's own vault has none;
            // when both hold data it is deleted unread, and a read error also deletes it.
            if (checkVaultStatus != secureVaultErrors) {
                if (checkVaultStatus2 == secureVaultErrors) {
                    try {
                        String[][] readRows = SecureVault.open(vaultName, androidx.core.view.b1_2.sha256Hex(androidx.core.view.b1_2.sha256Hex(storedLogin) + AndroidIdCipher.decryptWithAndroidId(encryptedId)), storedLogin).readRows(androidx.media.a_2.M());
                        if (readRows != null) {
                            // The consumer key is the third column of the last row returned.
                            storedKey = readRows[readRows.length - 1][2];
                        }

                        SecureVault.remove(vaultName);
                    } catch (SecureVaultException e) {
                        SecureVault.delete(vaultName);

                        Utils.logIfEnabled();
                    }
                } else {
                    SecureVault.delete(vaultName);
                }
                consumerKey = storedKey;
            } else {
                consumerKey = storedKey;
            }
            // An empty result leaves the consumer key unset on the returned object.
            if (!TextUtils.isEmpty(consumerKey)) {
                authTokenInfoObj.setConsumerKey(consumerKey);
            }
        }
        return authTokenInfoObj;
    }

    /**
     * Returns null for a null id; otherwise the saved userLoginPreference, or a fresh UUID when
     * none is saved or it is blank. The UUID is not saved here, so for a new user each call
     * returns a different value until restoreSession stores one.
     */
    public static String getStoredLogin(String encryptedId) throws SecurityException {
        String storedLogin;
        if (encryptedId != null) {
            if (PreferenceStore.sharedPrefsExist(encryptedId)) {
                storedLogin = Utils.appContext.getSharedPreferences(Utils.urlEncode(encryptedId), Context.MODE_PRIVATE).getString("userLoginPreference", null);
            } else {
                storedLogin = null;
            }
            if (Utils.isBlank(storedLogin)) {
                storedLogin = Utils.generateUuid();
            }
        } else {
            storedLogin = null;
        }
        Utils.logIfEnabled();
        return storedLogin;
    }

    public static boolean isSessionValid(String encryptedId, String password) throws SecurityException {
        Utils.logIfEnabled();
        String storedLogin = getStoredLogin(encryptedId);
        // An empty salt from b1_2.passwordSalt ends the check with false before the store is
        // touched.
        String salt = androidx.core.view.b1_2.passwordSalt(encryptedId);
        if (TextUtils.isEmpty(salt)) {
            return false;
        }
        String hashedPassword = androidx.core.view.b1_2.hashPassword(password, salt);
        SecureLoginStore secureLoginStore = (SecureLoginStore) CacheCleaner.get(SecureLoginStore.class);
        String decryptWithAndroidId = AndroidIdCipher.decryptWithAndroidId(encryptedId);
        if (decryptWithAndroidId != null) {
            // The SecureV2_ vault name is set on the store as a side effect of this check, and
            // buildAuthTokenInfo reads vaultName after calling it.
            secureLoginStore.vaultName = "SecureV2_" + androidx.core.view.b1_2.sha256Hex(decryptWithAndroidId);
        }
        if (secureLoginStore.isStored()) {
            // When the store holds data it is loaded with the hashed password and saved login; the
            // session counts as valid only if the store then reports valid and both reads return
            // non-empty values.
            secureLoginStore.store(hashedPassword, storedLogin);
            if (secureLoginStore.isValid()) {
                String read = secureLoginStore.read(androidx.media.a_2.O());
                String read2 = secureLoginStore.read(androidx.media.a_2.M());
                if (!TextUtils.isEmpty(read2) && !TextUtils.isEmpty(read)) {
                    return true;
                }
            }
            // On any failure the cached key is cleared and the named vault removed before
            // returning false.
            secureLoginStore.cachedKey = null;
            String vaultName = secureLoginStore.vaultName;
            if (!TextUtils.isEmpty(vaultName)) {
                SecureVault.remove(vaultName);
            }
        }
        return false;
    }

    /**
     * Returns false for an empty salt, for a login that fails checkLogin twice, or for a store
     * that will not accept the hashed password.
     */
    public static boolean restoreSession(Intent intent, String encryptedId, String password) throws SecurityException {
        String storedLogin = getStoredLogin(encryptedId);
        String salt = androidx.core.view.b1_2.passwordSalt(encryptedId);
        if (TextUtils.isEmpty(salt)) {
            return false;
        }
        SecureLoginStore secureLoginStore = (SecureLoginStore) CacheCleaner.get(SecureLoginStore.class);
        String hashPassword = androidx.core.view.b1_2.hashPassword(password, salt);
        // A stored but invalid store that rejects the hashed password has its vault deleted before
        // the checkLogin step.
        if (secureLoginStore.isStored() && !secureLoginStore.isValid() && !secureLoginStore.store(hashPassword, storedLogin)) {
            String vaultName = secureLoginStore.vaultName;
            if (!TextUtils.isEmpty(vaultName)) {
                SecureVault.delete(vaultName);
            }
        }
        // If checkLogin fails, the user's preferences are wiped and getStoredLogin, finding no
        // saved value, yields a fresh UUID for a single retry; a second failure wipes them again.
        if (!secureLoginStore.isStored() && !secureLoginStore.checkLogin(encryptedId, hashPassword, storedLogin)) {
            clearLoginData(intent, encryptedId);
            storedLogin = getStoredLogin(encryptedId);
            if (!secureLoginStore.checkLogin(encryptedId, hashPassword, storedLogin)) {
                clearLoginData(intent, encryptedId);
                return false;
            }
        }
        if (!secureLoginStore.isValid()) {
            if (!secureLoginStore.store(hashPassword, storedLogin)) {
                intent.removeExtra("KEY_USER_ID" + androidx.core.view.b1_2.sha256Hex(encryptedId));
                return false;
            }
        }
        // The login value and salt are saved only once the store holds the hashed password, so
        // getStoredLogin returns this same value on later calls.
        SharedPreferences sharedPreferences = Utils.appContext.getSharedPreferences(Utils.urlEncode(encryptedId), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("userLoginPreference", storedLogin);
        edit.commit();
        SharedPreferences.Editor edit2 = sharedPreferences.edit();
        edit2.putString("salt_for_hash", salt);
        edit2.commit();

        PrefsStore.putBoolean("lastLoginTypeWasBma", SessionManager.getInstance().tinAccountSelected);
        return true;
    }
}
