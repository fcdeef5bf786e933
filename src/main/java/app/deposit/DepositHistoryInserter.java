/*
 * Turns each DepositHistory into one parameterised insert: Room's adapter compiles the SQL from
 * createQuery and calls bind for every entity it inserts, so the placeholder order must match
 * bind's indexes 1 to 10.
 */
package app.deposit;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alvetec.rdcframework.model.RDCDatabase;

/**
 * Inserts DepositHistory rows; a row with the same member and deposit id is replaced.
 */
public final class DepositHistoryInserter extends EntityInsertionAdapter<DepositHistory>
{
    public DepositHistoryInserter(RDCDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        return "INSERT OR REPLACE INTO `DepositHistory` (`member`,`depositId`,`depositStatus`,`accountNumber`," +
                "`releaseTimestamp`,`adminReleaseTimestamp`,`items`,`amount`,`memo`,`notes`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, DepositHistory entity)
    {
        // Indexes follow the column list in createQuery, from member at 1 to notes at 10; text
        // fields go through bindText, while depositId, items and amount are primitives bound
        // directly.
        bindText(statement, 1, entity.member);
        statement.bindLong(2, entity.depositId);
        bindText(statement, 3, entity.depositStatus);
        bindText(statement, 4, entity.accountNumber);
        bindText(statement, 5, entity.releaseTimestamp);
        bindText(statement, 6, entity.adminReleaseTimestamp);
        statement.bindLong(7, entity.items);
        statement.bindDouble(8, entity.amount);
        bindText(statement, 9, entity.memo);
        bindText(statement, 10, entity.notes);
    }

    private static void bindText(SupportSQLiteStatement statement, int index, String value)
    {
        // A null field is stored as SQL NULL instead of being passed to bindString.
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
