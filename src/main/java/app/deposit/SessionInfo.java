package app.deposit;

/**
 * One deposit account of the signed-in member, as handed to the deposit framework in
 * "depositAccounts": who is asking, the session that authorises the calls, and the account the
 * items are deposited to. The request fields go out unchanged with every deposit call.
 */
public class SessionInfo
{
    public String userName;
    public String userEmail;
    public String requestor;
    public String routing;
    public String member;
    public String account;
    public int accountType;
    public String accountTitle;
    public long timestamp;
    public String session;
    public String mac;
    public String profile;
    public String registrationId;

    /** A session can sign requests only when its token and MAC were both given. */
    public boolean isValid()
    {
        return session != null && !session.isEmpty() && mac != null && !mac.isEmpty();
    }
}
