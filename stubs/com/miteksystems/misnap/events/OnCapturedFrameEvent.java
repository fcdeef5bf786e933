// Stand-in for the check-capture camera SDK (com.miteksystems.misnap), not available from a
// public repository. Plain stand-in that lets the app's code run; the events travel on the
// default EventBus.
package com.miteksystems.misnap.events;

import android.content.Intent;

public class OnCapturedFrameEvent {
    /** Result of the capture; the picture (JPEG bytes) is in the extra "com.miteksystems.misnap.PICTURE". */
    public final Intent returnIntent;

    public OnCapturedFrameEvent(Intent returnIntent) {
        this.returnIntent = returnIntent;
    }
}
