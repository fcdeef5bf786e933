/*
 * Manages the camera's lifecycle on this SurfaceView. A start request is remembered until a
 * surface exists, and a request that is still active when the surface is destroyed is replayed on
 * the next surfaceCreated. A successful autofocus result takes a picture right away, while failed
 * focus results are retried up to a fixed count. The picture is decoded and given to the hosting
 * CameraActivity, and giving up on focus calls onPreviewStarted on it. focusing, capturing and
 * focusAttempts are reset on every preview start and stop.
 */
package com.alvetec.rdcframework.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alvetec.rdcframework.activities.CameraActivity;

import java.util.List;

/**
 * Live camera preview of the capture screen. The screen drives focus and capture through the
 * public fields; a finished focus takes the picture, and the picture is handed to the
 * {@link CameraActivity} hosting this view as its preview bitmap.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /** Focus attempts made for one tap before the screen is told that focusing failed. */
    private static final int MAX_FOCUS_ATTEMPTS = 3;

    public Camera camera;
    public String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    public boolean focusing;
    public boolean capturing;
    public boolean continuousFocus;
    /**
     * Counts failed autofocus results for the current tap; it goes back to 0 on a preview start
     * and when focusing gives up.
     */
    public int focusAttempts;

    /**
     * surfaceReady follows the surface's life; the two request flags hold the last startPreview
     * call so surfaceCreated can replay it.
     */
    private boolean surfaceReady;
    private boolean previewRequested;
    private boolean continuousRequested;

    public final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // capturing is cleared before the data check, so even a null picture ends the capture.
            capturing = false;
            Context context = getContext();
            if (data != null && context instanceof CameraActivity) {
                CameraActivity activity = (CameraActivity) context;
                // The third argument of takePicture makes these bytes the JPEG image, and the
                // activity's previewBitmap is set before onPreviewStopped runs.
                activity.previewBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                activity.onPreviewStopped();
            }
        }
    };

    public final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                focusing = false;
                capturing = true;
                camera.takePicture(null, null, pictureCallback);
            } else if (++focusAttempts < MAX_FOCUS_ATTEMPTS) {
                camera.autoFocus(this);
            } else {
                // After giving up, the flags are reset and the activity is told the preview is
                // running again, with no picture taken.
                focusing = false;
                focusAttempts = 0;
                Context context = getContext();
                if (context instanceof CameraActivity) {
                    ((CameraActivity) context).onPreviewStarted();
                }
            }
        }
    };

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * Opens the camera if needed and starts the preview, in continuous picture focus when asked
     * and the camera has it. Before the surface exists the start waits for it.
     */
    public void startPreview(boolean continuous) {
        // The request is stored before the surface check, so a call made before the surface exists
        // runs from surfaceCreated.
        previewRequested = true;
        continuousRequested = continuous;
        if (!surfaceReady) {
            return;
        }
        try {
            // An already open camera is reused; only the first start opens one.
            if (camera == null) {
                camera = Camera.open();
            }
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous picture focus is used only when it was asked for and the camera lists it;
            // otherwise auto focus is set if the camera lists that, and if neither applies the
            // focus mode is left unchanged.
            continuousFocus = continuous && focusModes != null
                    && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            if (continuousFocus) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            List<String> flashModes = parameters.getSupportedFlashModes();
            // The flash mode is applied only when the camera supports it.
            if (flashModes != null && flashModes.contains(flashMode)) {
                parameters.setFlashMode(flashMode);
            }
            camera.setParameters(parameters);
            boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            // The preview is turned 90 degrees in portrait and not turned otherwise.
            camera.setDisplayOrientation(portrait ? 90 : 0);
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
            focusing = false;
            capturing = false;
            focusAttempts = 0;
        } catch (Exception e) {
            e.printStackTrace();
            // stopPreview releases the camera and clears the request, which is then set again so a
            // later surfaceCreated tries once more.
            stopPreview();
            previewRequested = true;
        }
    }

    /** Stops the preview and releases the camera for other apps. */
    public void stopPreview() {
        previewRequested = false;
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The camera is released even when stopping its preview threw, and the field is
            // cleared so the next start opens it again.
            camera.release();
            camera = null;
        }
        focusing = false;
        capturing = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (previewRequested) {
            startPreview(continuousRequested);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The request is kept across stopPreview so that a new surface restarts the preview.
        boolean restart = previewRequested;
        stopPreview();
        previewRequested = restart;
    }
}
