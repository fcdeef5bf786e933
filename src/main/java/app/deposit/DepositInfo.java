package app.deposit;

/**
 * The deposit being built by a member, stored in the Deposit table (one per member, keyed by the
 * member as itemKey). depositId is 0 until the server opens the deposit.
 */
public final class DepositInfo
{
    public long depositId;
    public final String itemKey;
    public String memo;
    public String notes;

    public DepositInfo(long depositId, String itemKey, String memo, String notes)
    {
        this.depositId = depositId;
        this.itemKey = itemKey;
        this.memo = memo;
        this.notes = notes;
    }
}
