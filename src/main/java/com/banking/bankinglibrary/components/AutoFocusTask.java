/*
 * Runnable that asks the preview's camera to start auto focus, with results going to the preview's
 * autoFocusCallback; delayMillis is carried for the failure message.
 */
package com.banking.bankinglibrary.components;

import android.hardware.Camera;

import com.banking.bankinglibrary.utils.Utils;

public final class AutoFocusTask implements Runnable {
    public final long delayMillis;
    public final CameraPreview preview;


    public AutoFocusTask(CameraPreview cameraPreview, long delayMillis) {
        this.preview = cameraPreview;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        try {
            Camera camera = preview.camera;
            // A preview without a camera is skipped silently and its focusing flag is left as it
            // is.
            if (camera != null) {
                camera.autoFocus(preview.autoFocusCallback);
            }
        } catch (Exception e) {
            String.format("Failed to start auto focus with delay: %s : %s", Long.valueOf(delayMillis), e.getMessage());
            Utils.logIfEnabled();
            // On any exception from the focus request, the preview's focusing flag is reset to
            // false.
            preview.focusing = false;
        }
    }
}
