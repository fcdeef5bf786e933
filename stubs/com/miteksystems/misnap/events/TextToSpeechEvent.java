// Stand-in for the check-capture camera SDK (com.miteksystems.misnap), not available from a
// public repository. Plain stand-in that lets the app's code run; the events travel on the
// default EventBus.
package com.miteksystems.misnap.events;

public class TextToSpeechEvent {
    /** String resource to speak, or -1 when {@link #spokenTextString} is given. */
    public final int spokenTextId;
    public final String spokenTextString;
    public final int delayMs;

    public TextToSpeechEvent(int spokenTextId) {
        this(spokenTextId, null, 0);
    }

    public TextToSpeechEvent(String spokenTextString) {
        this(-1, spokenTextString, 0);
    }

    public TextToSpeechEvent(int spokenTextId, String spokenTextString, int delayMs) {
        this.spokenTextId = spokenTextId;
        this.spokenTextString = spokenTextString;
        this.delayMs = delayMs;
    }
}
