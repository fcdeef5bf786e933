/*
 * Room update adapter that rewrites every column of one DepositHistory row. The row is found by
 * the member and depositId of the same entity whose values are written. Room calls createQuery
 * once and then bind for each entity to fill the statement's 12 parameters.
 */
package app.deposit;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alvetec.rdcframework.model.RDCDatabase;

public final class DepositHistoryUpdater extends EntityDeletionOrUpdateAdapter
{
    public DepositHistoryUpdater(RDCDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        // Parameters 1 to 10 are the new column values in SET order, and 11 and 12 are the WHERE
        // key. UPDATE OR ABORT stops the statement on a constraint conflict.
        return "UPDATE OR ABORT `DepositHistory` SET `member` = ?,`depositId` = ?,`depositStatus` = " +
                "?,`accountNumber` = ?,`releaseTimestamp` = ?,`adminReleaseTimestamp` = ?,`items` = " +
                "?,`amount` = ?,`memo` = ?,`notes` = ? WHERE `member` = ? AND `depositId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object object)
    {
        // Non-DepositHistory objects fail here with ClassCastException.
        DepositHistory _entity = (DepositHistory) object;

        if (_entity.member == null)
        {
            statement.bindNull(1);
        }
        else
        {
            statement.bindString(1, _entity.member);
        }

        statement.bindLong(2, _entity.depositId);

        // Each nullable String column binds SQL NULL when empty of a value, so a null field clears
        // the stored column rather than keeping it.
        if (_entity.depositStatus == null)
        {
            statement.bindNull(3);
        }
        else
        {
            statement.bindString(3, _entity.depositStatus);
        }

        if (_entity.accountNumber == null)
        {
            statement.bindNull(4);
        }
        else
        {
            statement.bindString(4, _entity.accountNumber);
        }

        if (_entity.releaseTimestamp == null)
        {
            statement.bindNull(5);
        }
        else
        {
            statement.bindString(5, _entity.releaseTimestamp);
        }

        if (_entity.adminReleaseTimestamp == null)
        {
            statement.bindNull(6);
        }
        else
        {
            statement.bindString(6, _entity.adminReleaseTimestamp);
        }

        // items and amount are primitives, so they are always bound and never stored as NULL.
        statement.bindLong(7, _entity.items);
        statement.bindDouble(8, _entity.amount);

        if (_entity.memo == null)
        {
            statement.bindNull(9);
        }
        else
        {
            statement.bindString(9, _entity.memo);
        }

        if (_entity.notes == null)
        {
            statement.bindNull(10);
        }
        else
        {
            statement.bindString(10, _entity.notes);
        }

        // Parameters 11 and 12 repeat the key from this same entity, so the SET writes member and
        // depositId back unchanged. A row cannot be moved to a new key this way, and a null member
        // matches no row.
        if (_entity.member == null)
        {
            statement.bindNull(11);
        }
        else
        {
            statement.bindString(11, _entity.member);
        }

        statement.bindLong(12, _entity.depositId);
    }
}
