/*
 * Callbacks reporting when a camera preview starts and when it stops.
 */
package deposit.ui;

public interface CameraInstructionListener {
    void onPreviewStarted();
    void onPreviewStopped();
}
