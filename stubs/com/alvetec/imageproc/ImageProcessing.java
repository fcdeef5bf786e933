// Stand-in for the check-image processing engine (com.alvetec.imageproc), not available from a
// public repository. Plain stand-in that lets the app's code run: it only knows which side of
// the check it processes.
package com.alvetec.imageproc;

public class ImageProcessing {

    /** Guards the engine, which processes one image at a time. */
    public static final Object m = new Object();

    private final boolean front;

    public ImageProcessing(boolean front) {
        this.front = front;
    }

    public boolean isFront() {
        return front;
    }
}
