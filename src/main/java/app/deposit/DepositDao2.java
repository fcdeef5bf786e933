/*
 * Stores deposit items and their four images in two Room tables through hand-written SQL. Most
 * writes go through execute, which compiles the SQL, binds each argument by its runtime type in
 * bind, and commits. insertItems and updateItems wrap many of those calls in one outer
 * transaction, because Android's nested transactions commit only when the outermost one ends.
 * resetItem and updateBackImages instead borrow the two statements prepared in the constructor and
 * hand them back afterwards. Image reads use a pooled query and a cursor, and loadHistory returns
 * LiveData that re-runs its query whenever DepositItem changes.
 */
package app.deposit;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.model.RDCDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of DepositStore over the DepositItem table (amounts, image sizes and the
 * front/back results as comma-joined codes) and the DepositImage table (the four images of an
 * item). Each write runs in its own transaction; all values are bound as parameters.
 */
public final class DepositDao2 extends DepositStore
{
    private final RoomDatabase __db;
    private final BackImageUpdateStatement __preparedStmtOfUpdateBackImages;
    private final ResetItemResultsStatement __preparedStmtOfResetItem;

    public DepositDao2(RDCDatabase __db)
    {
        this.__db = __db;
        this.__preparedStmtOfUpdateBackImages = new BackImageUpdateStatement(__db);
        this.__preparedStmtOfResetItem = new ResetItemResultsStatement(__db);
    }

    /**
     * Argument i goes to placeholder i + 1, chosen by runtime type: null, String, byte[], Double
     * or Float as a double, and anything else cast to Number and bound as a long. For example,
     * bind(stmt, "m1", 7L) binds "m1" at 1 and 7 at 2, and an Integer width also binds as a long.
     * A value that is none of these types fails at the Number cast.
     */
    private static void bind(SupportSQLiteStatement stmt, Object... args)
    {
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            int index = i + 1;
            if (arg == null) {
                stmt.bindNull(index);
            } else if (arg instanceof String) {
                stmt.bindString(index, (String) arg);
            } else if (arg instanceof byte[]) {
                stmt.bindBlob(index, (byte[]) arg);
            } else if (arg instanceof Double || arg instanceof Float) {
                stmt.bindDouble(index, ((Number) arg).doubleValue());
            } else {
                stmt.bindLong(index, ((Number) arg).longValue());
            }
        }
    }

    /** Runs one write statement with the given parameters in its own transaction. */
    private void execute(String sql, Object... args)
    {
        // Room's guard against running this blocking write inside a coroutine-based transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            SupportSQLiteStatement stmt = __db.compileStatement(sql);
            try {
                bind(stmt, args);
                stmt.executeUpdateDelete();
            } finally {
                // A failure while closing is swallowed, so the transaction is still marked
                // successful and ended.
                try {
                    stmt.close();
                } catch (Exception ignored) {
                }
            }
            // Reached only if executeUpdateDelete returned; an exception skips it, so
            // endTransaction rolls the write back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * A row that collides on a unique key is replaced rather than rejected.
     */
    private static final String INSERT_ITEM = "INSERT OR REPLACE INTO `DepositItem` (`member`,`itemId`,`amount`,`amountCAR`," +
            "`frontHash`,`backHash`,`widthFront`,`heightFront`,`widthBack`,`heightBack`,`resultsFront`,`resultsBack`) " +
            "VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";

    private static Object[] itemArgs(DepositItem item)
    {
        // The array order must match INSERT_ITEM's twelve columns; both hash columns are written
        // as NULL on every insert or replace.
        return new Object[]{item.itemKey, item.itemId, item.courtesyAmount, item.legalAmount, null, null,
                item.frontWidth, item.frontHeight, item.backWidth, item.backHeight,
                ErrorMessages.join(item.courtesyFlags), ErrorMessages.join(item.legalFlags)};
    }

    @Override
    public void insertItem(DepositItem item)
    {
        execute(INSERT_ITEM, itemArgs(item));
    }

    @Override
    public void insertItems(DepositItem... items)
    {
        // Each insertItem opens a nested transaction, so the whole batch commits here together and
        // one failing item rolls them all back. With no items, an empty transaction commits.
        __db.beginTransaction();
        try {
            for (DepositItem item : items) {
                insertItem(item);
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateItems(DepositItem... items)
    {
        __db.beginTransaction();
        try {
            for (DepositItem item : items) {
                // A constraint error aborts this statement and leaves the outer transaction
                // unmarked, so the batch rolls back. The key values come last to fill the WHERE
                // placeholders.
                execute("UPDATE OR ABORT `DepositItem` SET `amount` = ?,`amountCAR` = ?,`widthFront` = ?,`heightFront` = ?," +
                                "`widthBack` = ?,`heightBack` = ?,`resultsFront` = ?,`resultsBack` = ? WHERE `member` = ? AND `itemId` = ?",
                        item.courtesyAmount, item.legalAmount, item.frontWidth, item.frontHeight, item.backWidth,
                        item.backHeight, ErrorMessages.join(item.courtesyFlags), ErrorMessages.join(item.legalFlags),
                        item.itemKey, item.itemId);
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteItem(DepositItem item)
    {
        execute("DELETE FROM DepositItem WHERE member = ? AND itemId = ?", item.itemKey, item.itemId);
    }

    @Override
    public void resetItem(long itemId, String member)
    {
        __db.assertNotSuspendingTransaction();
        // Arguments are bound member first, then itemId; the prepared statement's placeholders
        // must take that order.
        SupportSQLiteStatement stmt = __preparedStmtOfResetItem.acquire();
        bind(stmt, member, itemId);
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released in finally so the pooled statement goes back even when the update throws.
            __preparedStmtOfResetItem.release(stmt);
        }
        // Runs only after the results reset has committed, so a failure while clearing images
        // leaves that reset in place.
        clearImages(itemId, member);
    }

    /** Adds the (empty) image row of a new item. */
    @Override
    public void addHistoryEntry(ItemKey key)
    {
        // All four image columns start as NULL. updateFrontImages and updateBackImages only
        // UPDATE, so they change nothing for an item that lacks this row.
        execute("INSERT OR REPLACE INTO `DepositImage` (`member`,`itemId`,`imageFront`,`imageFrontColor`,`imageBack`,`imageBackColor`) " +
                "VALUES (?,?,NULL,NULL,NULL,NULL)", key.member, key.itemId);
    }

    @Override
    public void clearFrontImage(long itemId, String member)
    {
        execute("UPDATE DepositImage SET imageFront = NULL, imageFrontColor = NULL WHERE member = ? AND itemId = ?", member, itemId);
    }

    @Override
    public void clearBackImage(long itemId, String member)
    {
        execute("UPDATE DepositImage SET imageBack = NULL, imageBackColor = NULL WHERE member = ? AND itemId = ?", member, itemId);
    }

    private byte[] readImage(String column, long itemId, String member)
    {
        // The column name goes into the SQL text itself; the four getters below pass fixed image
        // column names. Placeholders 1 and 2 take member and itemId.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT " + column + " FROM DepositImage WHERE member = ? AND itemId = ?", 2);
        // A null member binds NULL, and since member = NULL is never true in SQL, no row matches
        // and the method returns null.
        if (member == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, member);
        }
        query.bindLong(2, itemId);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false);
        try {
            // Returns null both when there is no row and when the column is NULL; callers cannot
            // tell the two cases apart.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getBlob(0) : null;
        } finally {
            cursor.close();
            // Returns the query to Room's pool, so it must not be used after this.
            query.release();
        }
    }

    @Override
    public byte[] getFrontImage(long itemId, String member)
    {
        return readImage("imageFront", itemId, member);
    }

    @Override
    public byte[] getFrontImageColor(long itemId, String member)
    {
        return readImage("imageFrontColor", itemId, member);
    }

    @Override
    public byte[] getBackImage(long itemId, String member)
    {
        return readImage("imageBack", itemId, member);
    }

    @Override
    public byte[] getBackImageColor(long itemId, String member)
    {
        return readImage("imageBackColor", itemId, member);
    }

    @Override
    public LiveData<List<DepositItem>> loadHistory(String member)
    {
        // The same bound query serves every re-run of the callable below, so it cannot be released
        // when this method returns.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DepositItem WHERE member = ? ORDER BY itemId", 1);
        if (member == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, member);
        }
        // The LiveData re-runs call() whenever the DepositItem table is invalidated; false means
        // the query does not run inside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"DepositItem"}, false, new Callable<List<DepositItem>>() {
            @Override
            public List<DepositItem> call() {
                Cursor c = DBUtil.query(__db, query, false);
                try {
                    // Column indexes are looked up by name on each run; a missing column throws
                    // rather than reading a wrong one.
                    int iMember = CursorUtil.getColumnIndexOrThrow(c, "member");
                    int iItemId = CursorUtil.getColumnIndexOrThrow(c, "itemId");
                    int iAmount = CursorUtil.getColumnIndexOrThrow(c, "amount");
                    int iAmountCAR = CursorUtil.getColumnIndexOrThrow(c, "amountCAR");
                    int iWidthFront = CursorUtil.getColumnIndexOrThrow(c, "widthFront");
                    int iHeightFront = CursorUtil.getColumnIndexOrThrow(c, "heightFront");
                    int iWidthBack = CursorUtil.getColumnIndexOrThrow(c, "widthBack");
                    int iHeightBack = CursorUtil.getColumnIndexOrThrow(c, "heightBack");
                    int iResultsFront = CursorUtil.getColumnIndexOrThrow(c, "resultsFront");
                    int iResultsBack = CursorUtil.getColumnIndexOrThrow(c, "resultsBack");
                    List<DepositItem> list = new ArrayList<>(c.getCount());
                    while (c.moveToNext()) {
                        // The fifth and eighth arguments are always "", since this query reads no
                        // image data. A NULL results column is passed to ErrorMessages.split as
                        // null.
                        list.add(new DepositItem(
                                c.isNull(iMember) ? null : c.getString(iMember),
                                c.getLong(iItemId),
                                c.getDouble(iAmount),
                                c.getDouble(iAmountCAR),
                                "",
                                c.getInt(iWidthFront),
                                c.getInt(iHeightFront),
                                "",
                                c.getInt(iWidthBack),
                                c.getInt(iHeightBack),
                                ErrorMessages.split(c.isNull(iResultsFront) ? null : c.getString(iResultsFront)),
                                ErrorMessages.split(c.isNull(iResultsBack) ? null : c.getString(iResultsBack))));
                    }
                    return list;
                } finally {
                    c.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query is returned only when the callable is garbage-collected, once
                // the LiveData can no longer re-run it.
                query.release();
            }
        });
    }

    @Override
    public void updateFrontResults(String member, long itemId, String resultsFront, int windowSize, int windowSize1)
    {
        // windowSize goes into widthFront and windowSize1 into heightFront.
        execute("UPDATE DepositItem SET resultsFront = ?, widthFront = ?, heightFront = ? WHERE member = ? AND itemId = ?",
                resultsFront, windowSize, windowSize1, member, itemId);
    }

    @Override
    public void updateFrontImages(String member, long itemId, byte[] frontImage, byte[] frontImageColor)
    {
        execute("UPDATE DepositImage SET imageFront = ?, imageFrontColor = ? WHERE member = ? AND itemId = ?",
                frontImage, frontImageColor, member, itemId);
    }

    /** Stores the item's legal-amount results (its status codes). */
    @Override
    public void updateDepositStatus(String member, String newStatus, long depositId)
    {
        // newStatus is written to resultsBack, and depositId is matched against itemId.
        execute("UPDATE DepositItem SET resultsBack = ? WHERE member = ? AND itemId = ?", newStatus, member, depositId);
    }

    @Override
    public void updateItemAmounts(String memberName, long correlationId, double legalAmount, double courtesyAmount, String courtesyReads)
    {
        // courtesyReads replaces resultsFront, and correlationId is matched against itemId.
        execute("UPDATE DepositItem SET amount = ?, amountCAR = ?, resultsFront = ? WHERE member = ? AND itemId = ?",
                legalAmount, courtesyAmount, courtesyReads, memberName, correlationId);
    }

    @Override
    public void updateBackResults(String member, long itemId, String resultsBack, int windowSize, int windowSize1, String endorsement)
    {
        // windowSize goes into widthBack and windowSize1 into heightBack.
        execute("UPDATE DepositItem SET resultsBack = ?, widthBack = ?, heightBack = ? WHERE member = ? AND itemId = ?",
                resultsBack, windowSize, windowSize1, member, itemId);
    }

    @Override
    public void updateBackImages(String member, long itemId, byte[] backImage, byte[] backImageColor)
    {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = __preparedStmtOfUpdateBackImages.acquire();
        // Bound in the order backImage, backImageColor, member, itemId; the prepared statement's
        // placeholders must follow that order.
        bind(stmt, backImage, backImageColor, member, itemId);
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // As in resetItem, the statement goes back to its pool even if the update throws.
            __preparedStmtOfUpdateBackImages.release(stmt);
        }
    }
}
