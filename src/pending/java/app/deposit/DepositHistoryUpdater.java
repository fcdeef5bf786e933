package app.deposit;

import androidx.room.EntityDeletionOrUpdateAdapter;

import com.alvetec.rdcframework.model.RDCDatabase;

/**
 * Rewrites every column of one DepositHistory row, found by its old member and deposit id.
 */
public final class DepositHistoryUpdater extends EntityDeletionOrUpdateAdapter
{
    public DepositHistoryUpdater(RDCDatabase database)
    {
        super(database);
    }

    @Override
    public final String b()
    {
        // UPDATE OR ABORT stops the statement on a constraint conflict instead of replacing rows.
        // The twelve placeholders are the ten SET columns, then the two WHERE keys.
        return "UPDATE OR ABORT `DepositHistory` SET `member` = ?,`depositId` = ?,`depositStatus` = " +
                "?,`accountNumber` = ?,`releaseTimestamp` = ?,`adminReleaseTimestamp` = ?,`items` = " +
                "?,`amount` = ?,`memo` = ?,`notes` = ? WHERE `member` = ? AND `depositId` = ?";
    }

    @Override
    public final void d(k1.f_2 statement, Object object)
    {
        // Slots 1 to 10 follow the SET column order, and slots 11 and 12 repeat member and
        // depositId for the WHERE clause. Keep both lists in step with the SQL.
        DepositHistory _entity = (DepositHistory) object;

        if (_entity.member == null)
        {
            statement.g0(1);
        }
        else
        {
            statement.n(1, _entity.member);
        }

        // depositId, items and amount are primitive fields, so they have no null branch.
        statement.H(2, _entity.depositId);

        if (_entity.depositStatus == null)
        {
            statement.g0(3);
        }
        else
        {
            statement.n(3, _entity.depositStatus);
        }

        if (_entity.accountNumber == null)
        {
            statement.g0(4);
        }
        else
        {
            statement.n(4, _entity.accountNumber);
        }

        if (_entity.releaseTimestamp == null)
        {
            statement.g0(5);
        }
        else
        {
            statement.n(5, _entity.releaseTimestamp);
        }

        if (_entity.adminReleaseTimestamp == null)
        {
            statement.g0(6);
        }
        else
        {
            statement.n(6, _entity.adminReleaseTimestamp);
        }

        statement.H(7, _entity.items);
        statement.u(8, _entity.amount);

        if (_entity.memo == null)
        {
            statement.g0(9);
        }
        else
        {
            statement.n(9, _entity.memo);
        }

        if (_entity.notes == null)
        {
            statement.g0(10);
        }
        else
        {
            statement.n(10, _entity.notes);
        }

        // Member is bound a second time, for the WHERE clause. The key is the entity's current
        // member, so a row whose member changed will not be matched.
        if (_entity.member == null)
        {
            statement.g0(11);
        }
        else
        {
            statement.n(11, _entity.member);
        }

        statement.H(12, _entity.depositId);
    }
}
