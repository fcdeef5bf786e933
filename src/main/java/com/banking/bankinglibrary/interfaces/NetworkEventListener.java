package com.banking.bankinglibrary.interfaces;

import android.os.Message;

import java.util.HashMap;

public interface NetworkEventListener
{
    /**
     * Status codes are numbered from 2001; 2016 and 2999 break the sequence.
     */
    enum Status
    {
        /**
         * General error
         */
        STATUS_ERROR(2001),
        /**
         * Success
         */
        STATUS_SUCCESS(2002),
        /**
         * Self approval disabled
         */
        STATUS_SELF_APPROVAL_DISABLED(2003),
        /**
         * Request failed
         */
        STATUS_FAIL(2004),
        /**
         * Logout
         */
        STATUS_LOGOUT(2005),
        /**
         * Self decline disabled
         */
        STATUS_SELF_DECLINE_DISABLED(2006),
        /**
         * No network
         */
        STATUS_NO_NETWORK(2007),
        /**
         * Server error
         */
        STATUS_SERVER_ERROR(2008),
        /**
         * Unauthorized issue
         */
        STATUS_UNAUTHORIZED(2009),
        /**
         * UnknownHost exceptions
         */
        STATUS_UNKNOWN_HOST(2010),
        /**
         * Service unavailable
         */
        STATUS_SERVICE_UNAVAILABLE(2016),
        STATUS_EPOXY_SERVICE_ERROR(2999),
        ;

        private int mCode;
        Status(int code)
        {
            mCode = code;
        }

        public int getCode()
        {
            return mCode;
        }

        /**
         * Returns null for codes not in the enum, for example 2011.
         */
        public static Status fromCode(int code) {
            // The map is filled lazily on first lookup; there is no synchronisation, so concurrent
            // first calls may fill it twice.
            if (codeMap.isEmpty()) {
                for (Status t : Status.values()) {
                    codeMap.put(t.getCode(), t);
                }
            }

            return codeMap.get(code);
        }

        /**
         * Public and mutable, so outside writes change what fromCode returns.
         */
        public final static HashMap<Integer, Status> codeMap = new HashMap<>();
    }


    void onMessage(Message message);

    /** The same event under the name the services (LogoutService, BillPayRequestService) deliver it by. */
    default void onNetworkEvent(Message message) {
        onMessage(message);
    }
}
