/*
 * Room deletion adapter that removes one DepositHistory row, matched by its member and depositId,
 * taken from the entity passed to bind.
 */
package app.deposit;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alvetec.rdcframework.model.RDCDatabase;

public final class DepositHistoryDeleter extends EntityDeletionOrUpdateAdapter {
    public DepositHistoryDeleter(RDCDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        return "DELETE FROM `DepositHistory` WHERE `member` = ? AND `depositId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object object)
    {
        // The adapter's API passes an Object, so any entity other than DepositHistory fails with
        // ClassCastException.
        DepositHistory _entity = (DepositHistory) object;

        // A null member binds SQL NULL, and because `member = NULL` is never true, such an entity
        // deletes no row.
        if(_entity.member == null)
        {
            statement.bindNull(1);
        }
        else
        {
            statement.bindString(1, _entity.member);
        }

        statement.bindLong(2, _entity.depositId);
    }
}
