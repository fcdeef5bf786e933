package com.banking.bankinglibrary.model.datacontainer.subscription;

/**
 * Alert event types of the message alert (MAIS) service, by their service ids. requiredFlags are
 * the account flags an event needs (1: zero-based account); supported tells whether the app offers
 * the event.
 */
public enum EventTypeEnum {
    LOWBAL(0, true),
    HIGHBAL(0, true),
    PERBAL(0, true),
    PAYDUE(0, true),
    PAYOVERDUE(0, true),
    MATURE(0, true),
    LRGWDRWL(0, true),
    LRGDPST(0, true),
    SCHTRNSFR(0, true),
    CHECKCLR(0, true),
    PRSNL(0, true),
    CASEmail_old(0, false),
    UNKNOWN(0, false);

    private final int mRequiredFlags;
    private final boolean mSupported;

    EventTypeEnum(int requiredFlags, boolean supported) {
        mRequiredFlags = requiredFlags;
        mSupported = supported;
    }

    public int getRequiredFlags() {
        return mRequiredFlags;
    }

    public boolean isSupported() {
        return mSupported;
    }

    /**
     * The event type with the given service id; UNKNOWN for null or an unknown id.
     */
    public static EventTypeEnum fromString(String value) {
        if (null != value) {
            for (EventTypeEnum type : values()) {
                if (type.name().equals(value)) {
                    return type;
                }
            }
        }
        return UNKNOWN;
    }
}
