/*
 * Shared Room statement that writes an item's back image and back color image into DepositImage
 * for one member and item id.
 */
package app.deposit;

import androidx.room.SharedSQLiteStatement;

import com.alvetec.rdcframework.model.RDCDatabase;

public final class BackImageUpdateStatement extends SharedSQLiteStatement
{
    public BackImageUpdateStatement(RDCDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        // Binding order: 1 imageBack, 2 imageBackColor, 3 member, 4 itemId.
        return "UPDATE DepositImage SET imageBack = ?, imageBackColor = ? WHERE member = ? AND itemId " +
                "= ?";
    }
}
