package app.deposit;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Access to the DepositHistory table: the member's submitted deposits as last read from the
 * history audit.
 */
public interface DepositHistoryDao
{
    void insertAll(List<DepositHistory> depositHistoryArray);

    /** Deletes one deposit of the member; returns the number of rows deleted. */
    int deleteDeposit(long depositId, String member);

    void deleteByMember(String user);

    void deleteAll();

    /** The member's deposits, newest first, updated whenever the table changes. */
    LiveData<List<DepositHistory>> getDepositHistory(String user);
}
