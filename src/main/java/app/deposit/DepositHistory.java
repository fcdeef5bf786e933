package app.deposit;

/**
 * One submitted deposit of a member as listed by the history audit, stored in the DepositHistory
 * table (key: member and depositId).
 */
public final class DepositHistory
{
    public final String member;
    public long depositId;
    public String depositStatus;
    public String accountNumber;
    public String releaseTimestamp;
    public String adminReleaseTimestamp;
    public int items;
    public double amount;
    public String memo;
    public String notes;

    public DepositHistory(String member)
    {
        this.member = member;
    }
}
