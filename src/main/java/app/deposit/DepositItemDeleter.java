/*
 * Shared Room statement that deletes the DepositHistory row for one member (parameter 1) and
 * depositId (parameter 2).
 */
package app.deposit;

import androidx.room.SharedSQLiteStatement;

import com.alvetec.rdcframework.model.RDCDatabase;

public final class DepositItemDeleter extends SharedSQLiteStatement
{
    public DepositItemDeleter(RDCDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        return "DELETE FROM DepositHistory WHERE member = ? AND depositId = ?";
    }
}
