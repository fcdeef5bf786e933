// Stand-in for the vendor secure-vault library's store (com.intuit.security), which is not available
// from a public repository: a plain SQLite database of vaults. It encrypts nothing it cannot decrypt.
package com.intuit.security;

import static com.intuit.security.SecureVaultException.SecureVaultErrors.DB_ERROR;
import static com.intuit.security.SecureVaultException.SecureVaultErrors.DB_NOT_OPENED;
import static com.intuit.security.SecureVaultException.SecureVaultErrors.NONE;
import static com.intuit.security.SecureVaultException.SecureVaultErrors.NO_DATA_FOUND;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.intuit.security.SecureVaultException.SecureVaultErrors;

import vault.PinLockPolicy;
import vault.VaultAttributes;

/**
 * Keeps all vault state in one SQLite database behind static members. Every method reads the
 * shared database field, so init must run before any other call. The VAULTS table holds one
 * metadata row per vault id. Vaults other than TOKENIZER vaults also have a table of their own,
 * named by the vault id, holding their name/value rows.
 */
public final class VaultStore {

    /**
     * Holds the open helper so the database file and schema version stay tied to one object for
     * the life of the process.
     */
    public static VaultOpenHelper helper = null;

    /**
     * Stays null until init runs; each method checks it or uses it directly, so calls made before
     * init either report failure or throw.
     */
    public static SQLiteDatabase database = null;

    /**
     * Set only after the database has opened, so a failed open leaves it false and a later init
     * call retries.
     */
    public static boolean initialized = false;

    public static Context context = null;

    /** Opens the vault database once (the app calls this with its context before using a vault). */
    public static synchronized void init(final Context appContext) {
        // Repeat calls return at once, so the first context passed in wins and later ones are
        // ignored.
        if (initialized) {
            return;
        }
        // Uses the application context so the stored static reference does not keep a single
        // Activity alive.
        context = appContext.getApplicationContext();
        helper = new VaultOpenHelper(context);
        // Opening the writable database runs VaultOpenHelper.onCreate on a fresh install or
        // onUpgrade on an older schema before returning.
        database = helper.getWritableDatabase();
        initialized = true;
    }

    /**
     * Returns false for a null id, an unopened database, a vault with no VAULTS row, or any error
     * while deleting; otherwise it returns true after the metadata row and any data table are
     * gone.
     */
    public static boolean deleteVault(final String vaultId) {
        if (vaultId == null) {
            return false;
        }
        if (database == null) {
            return false;
        }
        String vaultType = null;
        try {
            // getVaultInfo throws NO_DATA_FOUND when no row matches, and the catch turns that into
            // false before anything is deleted.
            VaultAttributes vaultInfo = getVaultInfo(vaultId);
            vaultType = vaultInfo.vaultType;
        } catch (Exception e) {
            return false;
        }
        // Both removals share one transaction, so a failure partway leaves neither the metadata
        // row nor the data table removed.
        database.beginTransaction();
        try {
            database.delete("VAULTS", "VAULT_ID= ?", new String[]{vaultId});
            // Tokenizer vaults have no table of their own
            if (!vaultType.equalsIgnoreCase("TOKENIZER")) {
                // Passing the vault id as the table name empties that vault's own table, and the
                // DROP then removes the table itself.
                database.delete(vaultId, "1", null);
                String sql = "DROP TABLE IF EXISTS " + vaultId;
                database.execSQL(sql);
            }
        } catch (Exception e) {
            // Ending the transaction without marking it successful rolls back the VAULTS delete as
            // well.
            database.endTransaction();
            return false;
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        return true;
    }

    /**
     * Reads rows from the table named by vaultId, filtered on NAME when name is non-null and
     * unfiltered when it is null. For example, two matching rows give a 2x3 array of {_id as text,
     * NAME, __VALUE}. No matching rows throws NO_DATA_FOUND rather than returning an empty array.
     */
    public static String[][] queryRows(final String vaultId, final String name) throws SecureVaultException {
        String selectionArgs[] = null;
        String selection = null;
        Cursor cursor = null;
        if (name != null) {
            final StringBuilder where = new StringBuilder();
            where.append("NAME" + " = ?");
            selection = new String(where);
            selectionArgs = new String[]{name};
        }
        try {
            cursor =
                    database.query(vaultId, new String[]{"_id", "NAME", "__VALUE"}, selection, selectionArgs, null, null,
                            null);
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() < 1) {
                cursor.close();
                throw new SecureVaultException("No data found", NO_DATA_FOUND);
            }
            cursor.moveToFirst();
            final String[][] cursorValues = new String[cursor.getCount()][3];
            for (int i = 0; !cursor.isAfterLast(); i++) {
                // The integer _id is returned as decimal text so that every cell of the result is
                // a String.
                cursorValues[i][0] = Integer.toString(cursor.getInt(0));
                cursorValues[i][1] = cursor.getString(1);
                cursorValues[i][2] = cursor.getString(2);
                cursor.moveToNext();
            }
            cursor.close();
            return cursorValues;
        } catch (SecureVaultException e) {
            throw e;
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            throw new SecureVaultException("Error getting data from vault: " + e.getMessage(), e, DB_ERROR);
        }
    }

    /**
     * Returns null when the database is not open, throws NO_DATA_FOUND when no VAULTS row matches,
     * and wraps any other failure as DB_ERROR. The cursor indexes used below follow the order of
     * the column array in this query, not the table's column order.
     */
    public static VaultAttributes getVaultInfo(final String vaultId) throws SecureVaultException {
        Cursor cursor = null;
        try {
            if (database == null) {
                return null;
            }
            cursor = database.query("VAULTS",
                    new String[]{"_id", "VAULT_TYPE", "VAULT_ALGO", "VAULT_QC_ENC", "IDLE_TOUT_SECS",
                            "PIN_TOUT_MINS", "VAULT_CRTD", "VAULT_KD_CRYPTO", "VAULT_IV", "PIN_FLAGS",
                            "PIN_LOCK_CNT", "PIN_LOCK_SECS", "LAST_PINFAIL", "PINFAIL_COUNT", "VAULT_MAC"},
                    "VAULT_ID = ?", new String[]{vaultId}, null, null, null);
            VaultAttributes vaultInfo;
            if (cursor.getCount() < 1) {
                cursor.close();
                throw new SecureVaultException("No data found for the vault " + vaultId,
                        NO_DATA_FOUND);
            } else {
                cursor.moveToFirst();
                vaultInfo = new VaultAttributes();
                cursor.getLong(0);
                vaultInfo.vaultId = vaultId;
                vaultInfo.vaultType = cursor.getString(1);
                vaultInfo.vaultAlgo = cursor.getString(2);
                // Any positive stored value reads as true; 0 or a negative value reads as false.
                vaultInfo.qcEncrypted = cursor.getInt(3) <= 0 ? false : true;
                vaultInfo.idleTimeoutSecs = cursor.getString(4);
                vaultInfo.pinTimeoutMins = cursor.getString(5);
                // column 6 (VAULT_CRTD) is not read
                vaultInfo.kdCrypto = cursor.getString(7);
                vaultInfo.iv = cursor.getString(8);
                vaultInfo.pinFlags = cursor.getString(9);
                vaultInfo.pinLockCount = cursor.getString(10);
                vaultInfo.pinLockSecs = cursor.getString(11);
                vaultInfo.lastPinFail = cursor.getString(12);
                vaultInfo.pinFailCount = cursor.getString(13);
                vaultInfo.mac = cursor.getString(14);
                cursor.close();
                return vaultInfo;
            }
        } catch (SecureVaultException e) {
            throw e;
        } catch (Exception e) {
            throw new SecureVaultException("Error fetching attributes for vault " + vaultId,
                    e, DB_ERROR);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Adds one VAULTS row with a fixed type and algorithm and returns the new row id.
     * SQLiteDatabase.insert returns -1 rather than throwing when the row cannot be added. It
     * writes no per-vault table, so a caller needing one must create it separately.
     */
    public static long insertVault(final String vaultId, final String timeStamp, final String iv,
                                   final String kDwrtKCrypto, final long idleTimeout, final long pinTimeout,
                                   final PinLockPolicy pinLockPolicy, final String mac) throws SQLException {
        ContentValues cv = new ContentValues();
        cv.put("VAULT_ID", vaultId);
        cv.put("VAULT_TYPE", "NAME_VALUE_PAIR");
        cv.put("VAULT_ALGO", "AES128");
        // SQLite has no boolean type, so this is stored as 0, which getVaultInfo reads back as
        // false.
        cv.put("VAULT_QC_ENC", Boolean.FALSE);
        cv.put("IDLE_TOUT_SECS", idleTimeout);
        cv.put("PIN_TOUT_MINS", pinTimeout);
        cv.put("VAULT_CRTD", timeStamp);
        cv.put("VAULT_KD_CRYPTO", kDwrtKCrypto);
        cv.put("VAULT_IV", iv);
        cv.put("PIN_FLAGS", pinLockPolicy.getFlags());
        cv.put("PIN_LOCK_CNT", pinLockPolicy.lockCount);
        cv.put("PIN_LOCK_SECS", pinLockPolicy.lockSeconds);
        // The creation timestamp also seeds the last PIN failure time, and the failure count
        // starts at -1, so a later count can be told apart from a fresh vault.
        cv.put("LAST_PINFAIL", timeStamp);
        cv.put("PINFAIL_COUNT", -1);
        cv.put("VAULT_MAC", mac);
        return database.insert("VAULTS", null, cv);
    }

    /**
     * Reports status as an error code and never throws: DB_NOT_OPENED before init, NO_DATA_FOUND
     * for an unknown id, NONE when a row exists, and DB_ERROR if the query fails.
     */
    public static SecureVaultErrors checkVaultStatus(final String vaultId) {
        SecureVaultErrors status = DB_ERROR;
        Cursor cursor = null;
        try {
            if (database == null) {
                return DB_NOT_OPENED;
            }
            cursor = database.query("VAULTS", new String[]{"_id"}, "VAULT_ID = ?",
                    new String[]{vaultId}, null, null, null);
            if (cursor.getCount() < 1) {
                status = NO_DATA_FOUND;
            } else {
                status = NONE;
            }
        } catch (Exception e) {
            status = DB_ERROR;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }

    public static void updatePinState(final String vaultId, final String pinFailCount,
                                      final String lastPinFail, final String mac) throws SecureVaultException {
        // All three values are written as strings into the single VAULTS row for the vault, so the
        // failure count, the time and the MAC change together in one update.
        final String attributes[][] =
                {{"LAST_PINFAIL", lastPinFail}, {"PINFAIL_COUNT", pinFailCount}, {"VAULT_MAC", mac}};
        ContentValues cv = new ContentValues();
        for (String[] attribute : attributes) {
            cv.put(attribute[0], attribute[1]);
        }
        try {
            // An id that matches no row updates nothing and raises no error; only a thrown
            // database error is reported.
            database.update("VAULTS", cv, "VAULT_ID = ?", new String[]{vaultId});
        }catch (Exception e) {
            throw new SecureVaultException("Error updating data in vault",
                    e, DB_ERROR);
        }
    }

    /**
     * Ties the database file name to schema version 5; raising that number makes Android call
     * onUpgrade on existing installs.
     */
    public static final class VaultOpenHelper extends SQLiteOpenHelper {

        public VaultOpenHelper(final Context context) {
            super(context, "securevault.db", null, 5);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            // Creates only the VAULTS metadata table; per-vault data tables are not created here.
            String sql =
                    "CREATE TABLE VAULTS (_id INTEGER PRIMARY KEY AUTOINCREMENT";
            sql = sql + ", " + "VAULT_ID  TEXT";
            sql = sql + ", " + "VAULT_TYPE TEXT";
            sql = sql + ", " + "VAULT_ALGO TEXT";
            sql = sql + ", " + "VAULT_QC_ENC BOOLEAN";
            sql = sql + ", " + "IDLE_TOUT_SECS INTEGER";
            sql = sql + ", " + "PIN_TOUT_MINS INTEGER";
            sql = sql + ", " + "VAULT_CRTD TIMESTAMP";
            sql = sql + ", " + "VAULT_KD_CRYPTO TEXT";
            sql = sql + ", " + "VAULT_IV TEXT";
            sql = sql + ", " + "PIN_FLAGS TEXT";
            sql = sql + ", " + "PIN_LOCK_CNT INTEGER";
            sql = sql + ", " + "PIN_LOCK_SECS INTEGER";
            sql = sql + ", " + "LAST_PINFAIL TIMESTAMP";
            sql = sql + ", " + "PINFAIL_COUNT INTEGER";
            sql = sql + ", " + "VAULT_MAC TEXT";
            sql = sql + ");";
            db.execSQL(sql);
        }

        @Override
        public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Only an upgrade from version 4 or lower to exactly 5 does anything; any other
            // version pair leaves the existing schema as it is.
            if ((oldVersion <= 4) && (newVersion == 5)) {
                Log.w("SecureVault", "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
                Cursor c = null;
                // Lists every table in the database through the sqlite_master catalog so the old
                // per-vault tables can be found by name.
                c = db.query("sqlite_master", new String[]{"tbl_name"}, "type = ?",
                        new String[]{"table"}, null, null, null);
                if (c != null) {
                    // drop every per-vault table
                    for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                        final String tableName = c.getString(0);
                        // Only tables whose names start with Secure_ are dropped, so tables
                        // without that prefix stay in place.
                        if (tableName.startsWith("Secure_")) {
                            String sql = "DROP TABLE IF EXISTS " + tableName;
                            db.execSQL(sql);
                        }

                    }
                    c.close();
                }
                // Drops and rebuilds the metadata table, so every vault recorded before the
                // upgrade is lost.
                db.execSQL("DROP TABLE IF EXISTS VAULTS");
                onCreate(db);
            }
        }
    }
}
