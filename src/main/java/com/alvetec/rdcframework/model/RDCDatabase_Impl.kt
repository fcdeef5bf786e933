/*
 * Implements the Room database for the deposit model: it defines four linked tables, checks an
 * existing file against that schema, and hands out one lazily built instance of each of three DAO
 * types. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, opens and validates
 * the tables, and passes it to the configured SQLite helper factory. Foreign keys tie DepositItem
 * and DepositHistory to Deposit.member, and DepositImage to DepositItem's (member, itemId) key.
 * These links cascade deletes only because onOpen turns foreign-key enforcement on.
 * createInvalidationTracker and clearAllTables use the same four table names, so adding a table
 * means updating both along with the schema and validation code.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.alvetec.rdcframework.model

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.deposit.DepositDao
import app.deposit.DepositDao2
import app.deposit.DepositHistoryDao
import app.deposit.DepositItemDao
import app.deposit.DepositStore
import app.deposit.DepositSyncDao
import java.util.Arrays
import java.util.Collections

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class RDCDatabase_Impl : RDCDatabase() {
    @Volatile
    public var depositItemDao: DepositItemDao? = null

    /**
     * Backs depositHistoryDao(), holding the DepositSyncDao created there; it stays null until
     * that method first runs.
     */
    @Volatile
    public var depositSyncDao: DepositSyncDao? = null

    /**
     * Backs depositStore(), holding the DepositDao2 created there; it stays null until that method
     * first runs.
     */
    @Volatile
    public var depositDao2: DepositDao2? = null

    /**
     * Registers the four tables with Room's change tracker so observers of any of them are
     * notified after writes. No view or shadow-table mappings are supplied.
     */
    public override fun createInvalidationTracker(): InvalidationTracker {
        // Both maps are empty because the schema declares no FTS tables and no views.
        val _shadowTablesMap = HashMap<String, String>(0)
        val _viewTables = HashMap<String, Set<String>>(0)
        return InvalidationTracker(
            this,
            _shadowTablesMap,
            _viewTables,
            "Deposit",
            "DepositItem",
            "DepositImage",
            "DepositHistory"
        )
    }

    /**
     * Builds the SQLite open helper whose callback creates, migrates, opens and validates the four
     * tables.
     */
    public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The two hash strings passed after the delegate are compared with what the file stores,
        // and the first must match the value written into room_master_table during
        // createAllTables.
        val _openCallback = RoomOpenHelper(
            config,
            object : RoomOpenHelper.Delegate(20200826) {
                // Creates the full schema on a fresh file. Deposit holds one row per member, and
                // each of the other three tables references it directly or through DepositItem
                // with ON DELETE CASCADE.
                public override fun createAllTables(_db: SupportSQLiteDatabase) {
                    _db.execSQL("CREATE TABLE IF NOT EXISTS `Deposit` (`member` TEXT NOT NULL, `depositId` INTEGER NOT NULL, `memo` TEXT, `notes` TEXT, PRIMARY KEY(`member`))")
                    // The key is (member, itemId), so the same itemId can appear under different
                    // members. Deleting Deposit row "a" removes its items ("a",1) and ("a",2), and
                    // the cascade from DepositImage then removes their images too.
                    _db.execSQL("CREATE TABLE IF NOT EXISTS `DepositItem` (`member` TEXT NOT NULL, `itemId` INTEGER NOT NULL, `amount` REAL NOT NULL, `amountCAR` REAL NOT NULL, `frontHash` TEXT, `backHash` TEXT, `widthFront` INTEGER NOT NULL, `heightFront` INTEGER NOT NULL, `widthBack` INTEGER NOT NULL, `heightBack` INTEGER NOT NULL, `resultsFront` TEXT, `resultsBack` TEXT, PRIMARY KEY(`member`, `itemId`), FOREIGN KEY(`member`) REFERENCES `Deposit`(`member`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                    // Image blobs sit in their own table, keyed one-to-one to a DepositItem row
                    // through the composite foreign key. Each of the four image columns may be
                    // null.
                    _db.execSQL("CREATE TABLE IF NOT EXISTS `DepositImage` (`member` TEXT NOT NULL, `itemId` INTEGER NOT NULL, `imageFront` BLOB, `imageFrontColor` BLOB, `imageBack` BLOB, `imageBackColor` BLOB, PRIMARY KEY(`member`, `itemId`), FOREIGN KEY(`member`, `itemId`) REFERENCES `DepositItem`(`member`, `itemId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                    // Unlike Deposit, whose key is member alone, history is keyed by (member,
                    // depositId). One member can therefore have many history rows, and all of them
                    // are removed when that member's Deposit row is deleted.
                    _db.execSQL("CREATE TABLE IF NOT EXISTS `DepositHistory` (`member` TEXT NOT NULL, `depositId` INTEGER NOT NULL, `depositStatus` TEXT, `accountNumber` TEXT, `releaseTimestamp` TEXT, `adminReleaseTimestamp` TEXT, `items` INTEGER NOT NULL, `amount` REAL NOT NULL, `memo` TEXT, `notes` TEXT, PRIMARY KEY(`member`, `depositId`), FOREIGN KEY(`member`) REFERENCES `Deposit`(`member`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                    _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                    // This literal must stay identical to the first hash passed to RoomOpenHelper
                    // below, because later opens compare the stored value against it.
                    _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '948e3e8ada8b360f83b947cd07151a46')")
                }

                // Used on destructive migration: it drops all four tables and only then tells each
                // registered callback that a destructive migration happened.
                public override fun dropAllTables(_db: SupportSQLiteDatabase) {
                    _db.execSQL("DROP TABLE IF EXISTS `Deposit`")
                    _db.execSQL("DROP TABLE IF EXISTS `DepositItem`")
                    _db.execSQL("DROP TABLE IF EXISTS `DepositImage`")
                    _db.execSQL("DROP TABLE IF EXISTS `DepositHistory`")
                    // mCallbacks is null when no callbacks were registered, so every notification
                    // loop checks for null before iterating.
                    val _callbacks = mCallbacks
                    if (_callbacks != null) {
                        for (_i in 0 until _callbacks.size) {
                            _callbacks[_i].onDestructiveMigration(_db)
                        }
                    }
                }

                // Runs after the tables exist and only forwards the creation event to registered
                // callbacks.
                public override fun onCreate(_db: SupportSQLiteDatabase) {
                    val _callbacks = mCallbacks
                    if (_callbacks != null) {
                        for (_i in 0 until _callbacks.size) {
                            _callbacks[_i].onCreate(_db)
                        }
                    }
                }

                // The order matters here. mDatabase is set first and foreign keys are enabled
                // before the tracker and callbacks run, so anything they do already sees cascading
                // deletes.
                public override fun onOpen(_db: SupportSQLiteDatabase) {
                    mDatabase = _db
                    _db.execSQL("PRAGMA foreign_keys = ON")
                    internalInitInvalidationTracker(_db)
                    val _callbacks = mCallbacks
                    if (_callbacks != null) {
                        for (_i in 0 until _callbacks.size) {
                            _callbacks[_i].onOpen(_db)
                        }
                    }
                }

                // Nothing needs preparing before migrations run.
                public override fun onPreMigrate(_db: SupportSQLiteDatabase) {
                }

                // Runs after migrations and removes FTS content-sync triggers, which none of this
                // schema's tables declare.
                public override fun onPostMigrate(_db: SupportSQLiteDatabase) {
                    dropFtsSyncTriggers(_db)
                }

                // For each table in a fixed order (Deposit, DepositItem, DepositImage,
                // DepositHistory), builds the expected TableInfo, reads the live one, and returns
                // a failure at the first mismatch. Only one mismatched table is reported per
                // check.
                public override fun onValidateSchema(_db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                    // Column arguments are name, SQL type, not-null flag, primary-key position (0
                    // means not part of the key), and default value. For example, member at
                    // position 1 matches PRIMARY KEY(`member`).
                    val _columnsDeposit = HashMap<String, TableInfo.Column>(4)
                    _columnsDeposit.put(
                        "member",
                        TableInfo.Column("member", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                    )
                    // depositId is required here but has key position 0, so it is not part of
                    // Deposit's key; DepositHistory gives it position 2.
                    _columnsDeposit.put(
                        "depositId",
                        TableInfo.Column(
                            "depositId",
                            "INTEGER",
                            true,
                            0,
                            null,
                            TableInfo.CREATED_FROM_ENTITY
                        )
                    )
                    _columnsDeposit.put(
                        "memo",
                        TableInfo.Column("memo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    )
                    _columnsDeposit.put(
                        "notes",
                        TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    )
                    // Deposit is the root of the schema, so it expects no foreign keys and no
                    // indices.
                    val _foreignKeysDeposit = HashSet<TableInfo.ForeignKey>(0)
                    val _indicesDeposit = HashSet<TableInfo.Index>(0)
                    val _infoDeposit = TableInfo(
                        "Deposit",
                        _columnsDeposit,
                        _foreignKeysDeposit,
                        _indicesDeposit
                    )
                    // Reads the actual columns, foreign keys and indices of the table as it exists
                    // in the opened file.
                    val _existingDeposit = TableInfo.read(_db, "Deposit")
                    // A difference in any column's type, nullability or key position, or in any
                    // foreign key or index, fails validation. The message names the mapped entity
                    // class and prints both the expected and the found layout.
                    if (_infoDeposit != _existingDeposit) {
                        return RoomOpenHelper.ValidationResult(
                            false,
                            "Deposit(com.alvetec.rdcframework.model.DepositBase).\n Expected:\n" + _infoDeposit + "\n Found:\n" + _existingDeposit
                        )
                    }
                    // DepositItem expects twelve columns, and (member, itemId) at positions 1 and
                    // 2 form its composite key.
                    val _columnsDepositItem = HashMap<String, TableInfo.Column>(12)
                    _columnsDepositItem.put(
                        "member",
                        TableInfo.Column("member", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                    )
                    _columnsDepositItem.put(
                        "itemId",
                        TableInfo.Column("itemId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY)
                    )
                    _columnsDepositItem.put(
                        "amount",
                        TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    )
                    _columnsDepositItem.put(
                        "amountCAR",
                        TableInfo.Column("amountCAR", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    )
                    _columnsDepositItem.put(
                        "frontHash",
                        TableInfo.Column("frontHash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    )
                    _columnsDepositItem.put(
                        "backHash",
                        TableInfo.Column("backHash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    )
                    _columnsDepositItem.put(
                        "widthFront",
                        TableInfo.Column("widthFront", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    )
                    _columnsDepositItem.put(
                        "heightFront",
                        TableInfo.Column("heightFront", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    )
                    _columnsDepositItem.put(
                        "widthBack",
                        TableInfo.Column("widthBack", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    )
                    _columnsDepositItem.put(
                        "heightBack",
                        TableInfo.Column("heightBack", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    )
                    _columnsDepositItem.put(
                        "resultsFront",
                        TableInfo.Column("resultsFront", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    )
                    _columnsDepositItem.put(
                        "resultsBack",
                        TableInfo.Column("resultsBack", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    )
                    // ForeignKey arguments are referenced table, on-delete action, on-update
                    // action, local columns and referenced columns. They must mirror the clause in
                    // the CREATE TABLE for DepositItem.
                    val _foreignKeysDepositItem = HashSet<TableInfo.ForeignKey>(1)
                    _foreignKeysDepositItem.add(
                        TableInfo.ForeignKey(
                            "Deposit",
                            "CASCADE",
                            "NO ACTION",
                            Arrays.asList("member"),
                            Arrays.asList("member")
                        )
                    )
                    // None of the four tables declares an index, so every expected index set is
                    // empty.
                    val _indicesDepositItem = HashSet<TableInfo.Index>(0)
                    val _infoDepositItem = TableInfo(
                        "DepositItem",
                        _columnsDepositItem,
                        _foreignKeysDepositItem,
                        _indicesDepositItem
                    )
                    val _existingDepositItem = TableInfo.read(_db, "DepositItem")
                    if (_infoDepositItem != _existingDepositItem) {
                        return RoomOpenHelper.ValidationResult(
                            false,
                            "DepositItem(com.alvetec.rdcframework.model.DepositItem).\n Expected:\n" + _infoDepositItem + "\n Found:\n" + _existingDepositItem
                        )
                    }
                    // DepositImage shares DepositItem's key layout, with member and itemId at
                    // positions 1 and 2.
                    val _columnsDepositImage = HashMap<String, TableInfo.Column>(6)
                    _columnsDepositImage.put(
                        "member",
                        TableInfo.Column("member", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                    )
                    _columnsDepositImage.put(
                        "itemId",
                        TableInfo.Column("itemId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY)
                    )
                    _columnsDepositImage.put(
                        "imageFront",
                        TableInfo.Column(
                            "imageFront",
                            "BLOB",
                            false,
                            0,
                            null,
                            TableInfo.CREATED_FROM_ENTITY
                        )
                    )
                    _columnsDepositImage.put(
                        "imageFrontColor",
                        TableInfo.Column(
                            "imageFrontColor",
                            "BLOB",
                            false,
                            0,
                            null,
                            TableInfo.CREATED_FROM_ENTITY
                        )
                    )
                    _columnsDepositImage.put(
                        "imageBack",
                        TableInfo.Column(
                            "imageBack",
                            "BLOB",
                            false,
                            0,
                            null,
                            TableInfo.CREATED_FROM_ENTITY
                        )
                    )
                    _columnsDepositImage.put(
                        "imageBackColor",
                        TableInfo.Column(
                            "imageBackColor",
                            "BLOB",
                            false,
                            0,
                            null,
                            TableInfo.CREATED_FROM_ENTITY
                        )
                    )
                    // This is a two-column key, and the local and referenced column lists must
                    // keep the same order (member, then itemId) for the comparison to match.
                    val _foreignKeysDepositImage = HashSet<TableInfo.ForeignKey>(1)
                    _foreignKeysDepositImage.add(
                        TableInfo.ForeignKey(
                            "DepositItem",
                            "CASCADE",
                            "NO ACTION",
                            Arrays.asList(
                                "member",
                                "itemId"
                            ),
                            Arrays.asList("member", "itemId")
                        )
                    )
                    val _indicesDepositImage = HashSet<TableInfo.Index>(0)
                    val _infoDepositImage = TableInfo(
                        "DepositImage",
                        _columnsDepositImage,
                        _foreignKeysDepositImage,
                        _indicesDepositImage
                    )
                    val _existingDepositImage = TableInfo.read(_db, "DepositImage")
                    if (_infoDepositImage != _existingDepositImage) {
                        return RoomOpenHelper.ValidationResult(
                            false,
                            "DepositImage(com.alvetec.rdcframework.model.DepositImage).\n Expected:\n" + _infoDepositImage + "\n Found:\n" + _existingDepositImage
                        )
                    }
                    // DepositHistory expects ten columns; items and amount are required, and the
                    // text columns may be null.
                    val _columnsDepositHistory = HashMap<String, TableInfo.Column>(10)
                    _columnsDepositHistory.put(
                        "member",
                        TableInfo.Column("member", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                    )
                    // Key position 2 makes (member, depositId) the composite key, matching its
                    // CREATE TABLE statement.
                    _columnsDepositHistory.put(
                        "depositId",
                        TableInfo.Column("depositId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY)
                    )
                    _columnsDepositHistory.put(
                        "depositStatus",
                        TableInfo.Column(
                            "depositStatus",
                            "TEXT",
                            false,
                            0,
                            null,
                            TableInfo.CREATED_FROM_ENTITY
                        )
                    )
                    _columnsDepositHistory.put(
                        "accountNumber",
                        TableInfo.Column(
                            "accountNumber",
                            "TEXT",
                            false,
                            0,
                            null,
                            TableInfo.CREATED_FROM_ENTITY
                        )
                    )
                    _columnsDepositHistory.put(
                        "releaseTimestamp",
                        TableInfo.Column(
                            "releaseTimestamp",
                            "TEXT",
                            false,
                            0,
                            null,
                            TableInfo.CREATED_FROM_ENTITY
                        )
                    )
                    _columnsDepositHistory.put(
                        "adminReleaseTimestamp",
                        TableInfo.Column(
                            "adminReleaseTimestamp",
                            "TEXT",
                            false,
                            0,
                            null,
                            TableInfo.CREATED_FROM_ENTITY
                        )
                    )
                    _columnsDepositHistory.put(
                        "items",
                        TableInfo.Column("items", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    )
                    _columnsDepositHistory.put(
                        "amount",
                        TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    )
                    _columnsDepositHistory.put(
                        "memo",
                        TableInfo.Column("memo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    )
                    _columnsDepositHistory.put(
                        "notes",
                        TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    )
                    // History cascades from Deposit on member alone, the same way DepositItem
                    // does.
                    val _foreignKeysDepositHistory = HashSet<TableInfo.ForeignKey>(1)
                    _foreignKeysDepositHistory.add(
                        TableInfo.ForeignKey(
                            "Deposit",
                            "CASCADE",
                            "NO ACTION",
                            Arrays.asList("member"),
                            Arrays.asList("member")
                        )
                    )
                    val _indicesDepositHistory = HashSet<TableInfo.Index>(0)
                    val _infoDepositHistory = TableInfo(
                        "DepositHistory",
                        _columnsDepositHistory,
                        _foreignKeysDepositHistory,
                        _indicesDepositHistory
                    )
                    val _existingDepositHistory = TableInfo.read(_db, "DepositHistory")
                    // DepositHistory is the last table checked, so success is reported only when
                    // all four tables matched.
                    return if (_infoDepositHistory != _existingDepositHistory) {
                        RoomOpenHelper.ValidationResult(
                            false,
                            "DepositHistory(com.alvetec.rdcframework.model.DepositHistory).\n Expected:\n" + _infoDepositHistory + "\n Found:\n" + _existingDepositHistory
                        )
                    } else RoomOpenHelper.ValidationResult(true, null)
                }
            },
            "948e3e8ada8b360f83b947cd07151a46", "e2a528949de50d90d81d64d01ab3f5e2"
        )
        // The file name comes from the Room configuration, and a null name there gives an
        // in-memory database.
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        _sqliteConfig.name(config.name).callback(_openCallback)
        // Fails with a NullPointerException if the configuration carries no open-helper factory.
        return config.sqliteOpenHelperFactory!!.create(_sqliteConfig.build())
    }

    /**
     * Deletes every row from the four tables. Passing true tells Room that the tables have foreign
     * keys, so key enforcement is relaxed while the deletes run.
     */
    public override fun clearAllTables() {
        super.performClear(true, "Deposit", "DepositItem", "DepositImage", "DepositHistory")
    }

    /**
     * No automatic migrations are declared, so any version change depends on migrations supplied
     * elsewhere or on destructive fallback.
     */
    public override fun getAutoMigrations(autoMigrationSpecsMap: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return Arrays.asList()
    }

    /**
     * No AutoMigrationSpec classes are required, matching the empty migration list above.
     */
    public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        return HashSet()
    }

    /**
     * Declares, for each DAO type, the type converters it needs. All three map to empty lists, so
     * none need a converter.
     */
    public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
        _typeConvertersMap[DepositDao::class.java] = Collections.emptyList()
        _typeConvertersMap[DepositStore::class.java] = Collections.emptyList()
        _typeConvertersMap[DepositHistoryDao::class.java] = Collections.emptyList()
        return _typeConvertersMap
    }

    /**
     * Double-checked lazy creation: the unlocked read returns a cached instance, and the check is
     * repeated under the lock so that two racing threads still build only one DepositItemDao.
     */
    public override fun depositDao(): DepositDao {
        if (depositItemDao != null) {
            return depositItemDao!!
        }
        synchronized(this) {
            if (depositItemDao == null) {
                depositItemDao = DepositItemDao(this)
            }
            return depositItemDao!!
        }
    }

    /**
     * Same double-checked pattern, building and caching a single DepositDao2 in depositDao2.
     */
    public override fun depositStore(): DepositStore {
        if (depositDao2 != null) {
            return depositDao2!!
        }
        synchronized(this) {
            if (depositDao2 == null) {
                depositDao2 = DepositDao2(this)
            }
            return depositDao2!!
        }
    }

    /**
     * Same double-checked pattern, building and caching a single DepositSyncDao in depositSyncDao.
     */
    public override fun depositHistoryDao(): DepositHistoryDao {
        if (depositSyncDao != null) {
            return depositSyncDao!!
        }
        synchronized(this) {
            if (depositSyncDao == null) {
                depositSyncDao = DepositSyncDao(this)
            }
            return depositSyncDao!!
        }
    }
}
