/*
 * Shared Room statement with no parameters that deletes every row of DepositHistory for all
 * members.
 */
package app.deposit;

import androidx.room.SharedSQLiteStatement;

import com.alvetec.rdcframework.model.RDCDatabase;

public final class DepositHistoryClearer extends SharedSQLiteStatement
{
    public DepositHistoryClearer(RDCDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        return "DELETE FROM DepositHistory";
    }
}
