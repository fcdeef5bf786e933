package com.banking.bankinglibrary.p2p;

public enum P2PServiceErrorCodeEnum
{
    UNHANDLED_ERROR("unhandled"),
    MISSING_FIRST_OR_LAST_NAME("p2p-INT011"),
    INVALID_EMAIL("p2p-INT019"),
    INVALID_FIRSTNAME("p2p-INT057"),
    INVALID_LASTNAME("p2p-INT058"),
    INVALID_PHONE("p2p-INT060"),
    UNSUPPORTED_FEE_TYPE("p2p-BIZ022");

    private String errorCode;

    P2PServiceErrorCodeEnum(String errorCode)
    {
        this.errorCode = errorCode;
    }

    public String getString()
    {
        return errorCode;
    }

    /**
     * Looks up the enum value for a service error code, ignoring case.
     *
     * @param errorCode The service error code.
     * @return The matching P2PServiceErrorCodeEnum; UNHANDLED_ERROR if no value matches.
     */
    public static P2PServiceErrorCodeEnum fromErrorCode(String errorCode)
    {
        // The result is reset to UNHANDLED_ERROR after each miss, so a null or unknown code
        // returns it.
        P2PServiceErrorCodeEnum result = UNHANDLED_ERROR;
        boolean unmatched = true;
        P2PServiceErrorCodeEnum[] values = values();
        int index = 0;
        while(unmatched && index < values.length)
        {
            result = values[index];
            // Because "unhandled" is listed too, passing that string returns UNHANDLED_ERROR as
            // well.
            if (result.errorCode.equalsIgnoreCase(errorCode))
            {
                unmatched = false;
            }
            else
            {
                result = UNHANDLED_ERROR;
                ++index;
            }
        }

        return result;
    }
}
