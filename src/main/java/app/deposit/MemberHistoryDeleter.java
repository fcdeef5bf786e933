/*
 * Shared Room statement that deletes all DepositHistory rows of one member, bound as parameter 1.
 */
package app.deposit;

import androidx.room.SharedSQLiteStatement;

import com.alvetec.rdcframework.model.RDCDatabase;

public final class MemberHistoryDeleter extends SharedSQLiteStatement
{
    public MemberHistoryDeleter(RDCDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        return "DELETE FROM DepositHistory WHERE member = ?";
    }
}
