package data.worktag;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.e_2;
import androidx.room.u_2;

import db.QueryUtils;

import java.util.ArrayList;

import sqlite.BindableStatement;

/**
 * Room DAO for work tags; reads run through the shared database and writes go through the insert
 * adapter built here.
 */
public final class WorkTagDaoImpl implements WorkTagDao {
    public final RoomDatabase database;
    public final WorkTagInserter insertAdapter;
    
    public WorkTagDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new WorkTagInserter(database);
    }
    
    @Override
    public final ArrayList getTagsByWorkSpecId(final String workSpecId) {
        // One bind slot; a null id is bound as SQL NULL, and since NULL never equals anything the
        // query then returns an empty list.
        final u_2 query = u_2.f(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?");
        if (workSpecId == null) {
            query.g0(1);
        }
        else {
            query.n(1, workSpecId);
        }
        this.database.b();
        final Cursor cursor = QueryUtils.query(this.database, query, false);
        final ArrayList list;
        try {
            // Sized to the row count so the list does not grow while reading; DISTINCT means each
            // tag appears once.
            list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        }
        finally {
            // Cursor and statement are both released even when reading throws.
            cursor.close();
            query.j();
        }
        return list;
    }
    
    public static final class WorkTagInserter extends e_2
    {
        public WorkTagInserter(final RoomDatabase roomDatabase) {
            super(roomDatabase);
        }
        
        @Override
        public final String b() {
            // OR IGNORE makes a duplicate tag and work spec pair a silent no-op instead of a
            // constraint error.
            return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
        }
        
        @Override
        public final void d(final BindableStatement statement, final Object o) {
            final WorkTag workTag = (WorkTag)o;
            final String tag = workTag.tag;
            if (tag == null) {
                statement.bindNull(1);
            }
            else {
                statement.bindString(1, tag);
            }
            final String workSpecId = workTag.workSpecId;
            if (workSpecId == null) {
                statement.bindNull(2);
            }
            else {
                statement.bindString(2, workSpecId);
            }
        }
    }
}
