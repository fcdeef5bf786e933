// Stand-in for the customer-engagement (chat / call) SDK (com.zenrolix), not available from a
// public repository.
package com.zenrolix.androidsdk;

public final class Engagement {
    public enum MediaType { TEXT, AUDIO, PHONE, VIDEO, UNKNOWN }

    private Engagement() {
    }
}
