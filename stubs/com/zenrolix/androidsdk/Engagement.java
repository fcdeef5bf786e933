// Stand-in for the customer-engagement (chat / call) SDK (com.zenrolix), not available from a
// public repository.
package com.zenrolix.androidsdk;

public final class Engagement {
    /**
     * UNKNOWN covers a media type that matches none of the other constants.
     */
    public enum MediaType {
        TEXT,
        AUDIO,
        PHONE,
        VIDEO,
        UNKNOWN;
    }

    private Engagement() {
    }
}
