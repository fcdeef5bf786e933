// Stand-in for the check-capture camera SDK (com.miteksystems.misnap), not available from a
// public repository. Plain stand-in that lets the app's code run; the events travel on the
// default EventBus.
package com.miteksystems.misnap.events;

public class ShutdownEvent {
    public final int reason;
    public final String extendedReason;

    public ShutdownEvent(int reason, String extendedReason) {
        this.reason = reason;
        this.extendedReason = extendedReason;
    }
}
