/*
 * Reads and writes the member's in-progress deposit in the Deposit table through Room. insert,
 * update, delete and deleteAll each run one statement inside a transaction on the caller's thread.
 * findByMember returns LiveData that reruns its query whenever the Deposit table is invalidated. A
 * DepositInfo's itemKey is written to and read back from the member column, so the member
 * identifies the row in every call. The two delete statements are shared and reused between calls,
 * so each use acquires one and releases it in a finally block.
 */
package app.deposit;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alvetec.rdcframework.model.RDCDatabase;

import java.util.concurrent.Callable;

/**
 * Room implementation of DepositDao over the Deposit table (member, depositId, memo, notes). Each
 * write runs in its own transaction.
 */
public final class DepositItemDao extends DepositDao
{
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<DepositInfo> __insertionAdapterOfDeposit;
    private final EntityDeletionOrUpdateAdapter<DepositInfo> __updateAdapterOfDeposit;
    private final SharedSQLiteStatement __preparedStmtOfDelete;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public DepositItemDao(RDCDatabase __db)
    {
        this.__db = __db;
        this.__insertionAdapterOfDeposit = new EntityInsertionAdapter<DepositInfo>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, an insert whose key matches an existing row replaces that row
                // instead of failing.
                return "INSERT OR REPLACE INTO `Deposit` (`member`,`depositId`,`memo`,`notes`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DepositInfo value) {
                bindText(stmt, 1, value.itemKey);
                stmt.bindLong(2, value.depositId);
                bindText(stmt, 3, value.memo);
                bindText(stmt, 4, value.notes);
            }
        };
        this.__updateAdapterOfDeposit = new EntityDeletionOrUpdateAdapter<DepositInfo>(__db) {
            @Override
            public String createQuery() {
                // The member is bound twice: index 1 sets it and index 5 selects the row, so an
                // update cannot move a deposit to another member; when no row has that member,
                // nothing changes.
                return "UPDATE OR ABORT `Deposit` SET `member` = ?,`depositId` = ?,`memo` = ?,`notes` = ? WHERE `member` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DepositInfo value) {
                bindText(stmt, 1, value.itemKey);
                stmt.bindLong(2, value.depositId);
                bindText(stmt, 3, value.memo);
                bindText(stmt, 4, value.notes);
                bindText(stmt, 5, value.itemKey);
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM Deposit WHERE member = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM Deposit";
            }
        };
    }

    private static void bindText(SupportSQLiteStatement stmt, int index, String value)
    {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void insert(DepositInfo deposit)
    {
        // Synchronous writes are refused inside a suspending transaction. setTransactionSuccessful
        // must run before endTransaction, or the insert is rolled back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDeposit.insert(deposit);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(DepositInfo deposit)
    {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle runs the UPDATE for this deposit; the count of affected rows it returns is
            // ignored here.
            __updateAdapterOfDeposit.handle(deposit);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(String member)
    {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        // A null member binds NULL, and because NULL never equals any value in SQL, delete(null)
        // removes no rows.
        bindText(_stmt, 1, member);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction, so the statement goes back for reuse even when the
            // delete throws.
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public void deleteAll()
    {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public LiveData<DepositInfo> findByMember(String member)
    {
        // The second argument is the number of bound parameters, here one; the query object is
        // released in finalize below, once the LiveData's callable is collected.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Deposit WHERE member = ?", 1);
        if (member == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, member);
        }
        // false means the query is not wrapped in a transaction; the callable runs again each time
        // the Deposit table is invalidated, reusing the same bound statement.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Deposit"}, false, new Callable<DepositInfo>() {
            @Override
            public DepositInfo call() {
                Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    int _indexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
                    int _indexOfDepositId = CursorUtil.getColumnIndexOrThrow(_cursor, "depositId");
                    int _indexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
                    int _indexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    // With no row for the member, observers receive null rather than an empty
                    // DepositInfo.
                    if (!_cursor.moveToFirst()) {
                        return null;
                    }
                    // Arguments follow the constructor order depositId, itemKey, memo, notes, with
                    // the member column becoming itemKey; NULL text columns are passed on as null.
                    return new DepositInfo(
                            _cursor.getLong(_indexOfDepositId),
                            _cursor.isNull(_indexOfMember) ? null : _cursor.getString(_indexOfMember),
                            _cursor.isNull(_indexOfMemo) ? null : _cursor.getString(_indexOfMemo),
                            _cursor.isNull(_indexOfNotes) ? null : _cursor.getString(_indexOfNotes));
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
