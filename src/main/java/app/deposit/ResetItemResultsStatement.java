/*
 * Shared Room statement that clears one item's capture results while keeping the item row itself.
 */
package app.deposit;

import androidx.room.SharedSQLiteStatement;

import com.alvetec.rdcframework.model.RDCDatabase;

public final class ResetItemResultsStatement extends SharedSQLiteStatement
{
    public ResetItemResultsStatement(RDCDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        // Parameter 1 is member and 2 is itemId. Amounts and image dimensions become 0, and both
        // result columns become '' rather than NULL.
        return "UPDATE DepositItem SET amount = 0, amountCAR = 0, widthFront = 0, heightFront = 0, widthBack " +
                "= 0," +
                " heightBack = 0, resultsFront = '', resultsBack = '' WHERE member " +
                "= ? AND itemId = ?";
    }
}
