/*
 * Reads DepositHistory rows from the DAO's database into objects. Room uses it as a Callable for a
 * query that must return all ten history columns. Column indices are resolved once per call, then
 * each cursor row is copied field by field into a new DepositHistory. The prepared query is owned
 * by this object and released only when it is finalized.
 */
package app.deposit;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class HistoryQueryCallable implements Callable<List<DepositHistory>>
{
    public final RoomSQLiteQuery query;
    public final DepositSyncDao owner;

    public HistoryQueryCallable(DepositSyncDao dao, RoomSQLiteQuery query)
    {
        this.owner = dao;
        this.query = query;
    }

    @Override
    public final List<DepositHistory> call() throws Exception
    {
        // owner.__db is the DAO's Room database; the same query object is run on each call.
        Cursor _cursor = DBUtil.query(owner.__db, query, false);

        try
        {
            // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks a column,
            // so the SQL must select every name looked up here. Looking up indices before the loop
            // avoids a name lookup per row.
            int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
            int _cursorIndexOfDepositId = CursorUtil.getColumnIndexOrThrow(_cursor, "depositId");
            int _cursorIndexOfDepositStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "depositStatus");
            int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "accountNumber");
            int _cursorIndexOfReleaseTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseTimestamp");
            int _cursorIndexOfAdminReleaseTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "adminReleaseTimestamp");
            int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
            int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
            int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
            int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");

            // Sized from the row count so the list does not grow while rows are added.
            List<DepositHistory> list = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext())
            {
                String _item;

                if (_cursor.isNull(_cursorIndexOfMember))
                {
                    _item = null;
                }
                else
                {
                    _item = _cursor.getString(_cursorIndexOfMember);
                }

                // member goes through the constructor; every other field is assigned afterwards.
                DepositHistory _item_1 = new DepositHistory(_item);

                // depositId, items and amount are read as primitives with no null check, unlike
                // the String columns.
                _item_1.depositId = _cursor.getLong(_cursorIndexOfDepositId);

                if (_cursor.isNull(_cursorIndexOfDepositStatus))
                {
                    _item_1.depositStatus = null;
                }
                else
                {
                    _item_1.depositStatus = _cursor.getString(_cursorIndexOfDepositStatus);
                }

                if (_cursor.isNull(_cursorIndexOfAccountNumber))
                {
                    _item_1.accountNumber = null;
                }
                else
                {
                    _item_1.accountNumber = _cursor.getString(_cursorIndexOfAccountNumber);
                }

                if (_cursor.isNull(_cursorIndexOfReleaseTimestamp))
                {
                    _item_1.releaseTimestamp = null;
                }
                else
                {
                    _item_1.releaseTimestamp = _cursor.getString(_cursorIndexOfReleaseTimestamp);
                }

                if (_cursor.isNull(_cursorIndexOfAdminReleaseTimestamp))
                {
                    _item_1.adminReleaseTimestamp = null;
                }
                else
                {
                    _item_1.adminReleaseTimestamp = _cursor.getString(_cursorIndexOfAdminReleaseTimestamp);
                }

                _item_1.items = _cursor.getInt(_cursorIndexOfItems);
                _item_1.amount = _cursor.getDouble(_cursorIndexOfAmount);

                if (_cursor.isNull(_cursorIndexOfMemo))
                {
                    _item_1.memo = null;
                }
                else
                {
                    _item_1.memo = _cursor.getString(_cursorIndexOfMemo);
                }

                if (_cursor.isNull(_cursorIndexOfNotes))
                {
                    _item_1.notes = null;
                }
                else
                {
                    _item_1.notes = _cursor.getString(_cursorIndexOfNotes);
                }

                list.add(_item_1);
            }
            return list;
        }
        finally
        {
            // The cursor is closed in finally, so a mapping error still frees it; the query object
            // is not released here.
            _cursor.close();
        }
    }

    @Override
    public final void finalize()
    {
        // Releasing only on finalize keeps the query usable for repeated call() runs for as long
        // as this object lives.
        query.release();
    }
}
