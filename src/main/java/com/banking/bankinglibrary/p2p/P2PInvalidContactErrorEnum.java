/*
 * Contact validation errors, each with a severity rank, so that callers can keep the worst error
 * through isMoreSevereThan and test for name duplicates through isDuplicateName.
 */
package com.banking.bankinglibrary.p2p;

public enum P2PInvalidContactErrorEnum
{
    /**
     * Ranks: 0 is valid, 1 is a field error, 2 a duplicate name, 3 a name plus another duplicate,
     * 4 a duplicate detail and 99 a conflicting id.
     */
    VALID(0),
    FIRST_NAME(1),
    LAST_NAME(1),
    TOKEN_REQUIRED(1),
    INVALID_TOKEN(1),
    DUPLICATE_NAME(2),
    DUPLICATE_EMAIL(4),
    DUPLICATE_PHONE(4),
    DUPLICATE_ACCOUNT(4),
    DUPLICATE_NAME_AND_ACCOUNT(3),
    DUPLICATE_NAME_AND_EMAIL(3),
    DUPLICATE_NAME_AND_PHONE(3),
    CONFLICTING_CONTACT_ID(99);

    private int value;

    P2PInvalidContactErrorEnum(int value)
    {
        this.value = value;
    }

    public static boolean isDuplicateName(P2PInvalidContactErrorEnum error)
    {
        boolean result = false;
        if(P2PInvalidContactErrorEnum.DUPLICATE_NAME == error ||
                P2PInvalidContactErrorEnum.DUPLICATE_NAME_AND_PHONE == error ||
                P2PInvalidContactErrorEnum.DUPLICATE_NAME_AND_EMAIL == error ||
                P2PInvalidContactErrorEnum.DUPLICATE_NAME_AND_ACCOUNT == error
                )
        {
            result = true;
        }
        return result;
    }

    public final boolean isMoreSevereThan(P2PInvalidContactErrorEnum value)
    {
        // Strict comparison, so equal ranks are not more severe, and null loses to anything.
        // Example: DUPLICATE_EMAIL (4) is more severe than DUPLICATE_NAME_AND_EMAIL (3).
        return (null == value || this.value > value.value);
    }
}
