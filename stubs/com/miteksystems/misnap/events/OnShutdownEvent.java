// Stand-in for the check-capture camera SDK (com.miteksystems.misnap), not available from a
// public repository. Plain stand-in that lets the app's code run; the events travel on the
// default EventBus.
package com.miteksystems.misnap.events;

public class OnShutdownEvent {
    public final int errorCode;
    public final String errorReason;

    public OnShutdownEvent(int errorCode, String errorReason) {
        this.errorCode = errorCode;
        this.errorReason = errorReason;
    }
}
