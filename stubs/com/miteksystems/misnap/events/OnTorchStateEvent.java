// Stand-in for the check-capture camera SDK (com.miteksystems.misnap), not available from a
// public repository. Plain stand-in that lets the app's code run; the events travel on the
// default EventBus.
package com.miteksystems.misnap.events;

public class OnTorchStateEvent {
    /** 1 on, 0 off, -1 no torch. */
    public final int currentTorchState;
    public final String function;

    public OnTorchStateEvent(String function, int currentTorchState) {
        this.function = function;
        this.currentTorchState = currentTorchState;
    }
}
