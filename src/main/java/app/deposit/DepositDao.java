package app.deposit;

import androidx.lifecycle.LiveData;

/**
 * Access to the Deposit table: the one open deposit of each member.
 */
public abstract class DepositDao
{
    public abstract void insert(DepositInfo deposit);

    public abstract void update(DepositInfo deposit);

    /** Deletes the member's deposit; its items and images go with it (foreign key cascade). */
    public abstract void delete(String member);

    public abstract void deleteAll();

    /** The member's deposit, or null while there is none, updated whenever the table changes. */
    public abstract LiveData<DepositInfo> findByMember(String member);
}
