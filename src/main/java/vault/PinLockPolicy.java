package vault;

/**
 * The default PIN policy of a vault: minimum length, how often one character may repeat in a row,
 * and how many failed PIN attempts lock the vault for how long.
 */
public class PinLockPolicy {
    public final int minLength = 4;
    public final int maxRepeatedChars = 3;
    public final int maxFailedAttempts = 5;
    public final int lockTimeoutSeconds = 300;

    /** Stored as PIN_LOCK_CNT and PIN_LOCK_SECS (the same values as above). */
    public final int lockCount = maxFailedAttempts;
    public final int lockSeconds = lockTimeoutSeconds;

    /** The policy as stored in PIN_FLAGS and covered by the vault's MAC. */
    public String toPolicyString() {
        return minLength + ":" + maxRepeatedChars;
    }

    public String getFlags() {
        return toPolicyString();
    }
}
