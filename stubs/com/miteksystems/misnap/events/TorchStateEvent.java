// Stand-in for the check-capture camera SDK (com.miteksystems.misnap), not available from a
// public repository. Plain stand-in that lets the app's code run; the events travel on the
// default EventBus.
package com.miteksystems.misnap.events;

public class TorchStateEvent {
    /** "GET" asks for the torch state, "SET" switches it. */
    public final String function;
    public final boolean torchOn;

    public TorchStateEvent(String function) {
        this(function, false);
    }

    public TorchStateEvent(String function, boolean torchOn) {
        this.function = function;
        this.torchOn = torchOn;
    }
}
