/*
 * Reads and writes work tags in a Room database. getTagsByWorkSpecId runs a parameterized query on
 * the worktag table and collects the distinct tag strings for one work spec id. The nested
 * inserter supplies an INSERT OR IGNORE statement and binds each WorkTag's tag and work spec id.
 * The inserter is built once in the constructor against the same database the query method reads.
 */
package data.worktag;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.model.WorkTag;

import java.util.ArrayList;

public final class WorkTagDaoImpl implements WorkTagDao {
    public final RoomDatabase database;
    public final WorkTagInserter insertAdapter;
    
    public WorkTagDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new WorkTagInserter(database);
    }
    
    @Override
    public final ArrayList getTagsByWorkSpecId(final String workSpecId) {
        // Acquires a pooled query with one bind slot; it must be released after use, which the
        // finally block does.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1);
        // A null id binds SQL NULL, and work_spec_id=NULL never matches in SQL, so the result is
        // an empty list.
        if (workSpecId == null) {
            query.bindNull(1);
        }
        else {
            query.bindString(1, workSpecId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, query, false);
        final ArrayList list;
        try {
            // The list is presized to the cursor's row count. Each row holds only the tag column,
            // read as index 0.
            list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        }
        finally {
            // Closing the cursor and releasing the query in finally returns the pooled query even
            // when reading a row throws.
            cursor.close();
            query.release();
        }
        return list;
    }
    
    public static final class WorkTagInserter extends EntityInsertionAdapter
    {
        public WorkTagInserter(final RoomDatabase roomDatabase) {
            super(roomDatabase);
        }
        
        @Override
        public final String createQuery() {
            // OR IGNORE skips a row that breaks a table constraint, such as a duplicate key,
            // instead of failing the insert.
            return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
        }
        
        @Override
        public final void bind(final SupportSQLiteStatement statement, final Object o) {
            // Positions 1 and 2 follow the column order in createQuery, tag then work_spec_id; a
            // null field binds SQL NULL.
            final WorkTag workTag = (WorkTag)o;
            final String tag = workTag.getTag();
            if (tag == null) {
                statement.bindNull(1);
            }
            else {
                statement.bindString(1, tag);
            }
            final String workSpecId = workTag.getWorkSpecId();
            if (workSpecId == null) {
                statement.bindNull(2);
            }
            else {
                statement.bindString(2, workSpecId);
            }
        }
    }
}
