package com.banking.bankinglibrary.components;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/**
 * Live camera preview of the check capture screen. The screen drives focus and capture through
 * the public fields; a finished focus takes the picture, and the JPEG bytes go to the
 * {@link OnPreviewListener}.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /** Receives the bytes of each picture taken. */
    public interface OnPreviewListener {
        void storeBitmap(byte[] data);
    }

    /** Focus attempts made for one tap before the picture is taken unfocused. */
    private static final int MAX_FOCUS_RETRIES = 3;

    /** Whether captured checks are verified (processed at full size) rather than only reviewed. */
    private static boolean isVertify = true;

    public Camera camera;
    public boolean focusing;
    public boolean takingPicture;
    public int focusRetryCount;
    /** Set while the camera is in continuous focus, which a tap switches to a single focus. */
    public boolean focusModePending;
    public List<String> supportedFlashModes;
    /** False while a help tutorial covers the preview: a finished focus then takes no picture. */
    public boolean captureEnabled = true;

    private OnPreviewListener onPreviewListener;
    private boolean surfaceReady;
    private boolean resumeRequested = true;
    private boolean continuousRequested = true;

    public final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            takingPicture = false;
            if (onPreviewListener != null && data != null) {
                onPreviewListener.storeBitmap(data);
            }
        }
    };

    public final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (!success && ++focusRetryCount < MAX_FOCUS_RETRIES) {
                new Handler().postDelayed(new AutoFocusTask(CameraPreview.this, 100L), 100L);
                return;
            }
            focusing = false;
            if (!captureEnabled) {
                return;
            }
            takingPicture = true;
            camera.takePicture(null, null, pictureCallback);
        }
    };

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public static void setIsVertify(boolean vertify) {
        isVertify = vertify;
    }

    /** Allows (true) or blocks (false) taking a picture from the preview. */
    public void setCaptureEnabled(boolean enabled) {
        captureEnabled = enabled;
    }

    public void setOnPreviewListener(OnPreviewListener listener) {
        this.onPreviewListener = listener;
    }

    /** Applies the flash mode if the camera supports it; returns whether it is now in effect. */
    public boolean trySetFlashMode(String mode) {
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (mode.equals(parameters.getFlashMode())) {
                return true;
            }
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes == null || !modes.contains(mode)) {
                return false;
            }
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Stops the preview and releases the camera while the screen is in the background. */
    public void pause() {
        resumeRequested = false;
        releaseCamera();
    }

    /** Reopens the camera and restarts the preview, in continuous focus when asked and available. */
    public void resume(boolean continuous) {
        resumeRequested = true;
        continuousRequested = continuous;
        if (surfaceReady) {
            startCamera();
        }
    }

    private void startCamera() {
        try {
            if (camera == null) {
                camera = Camera.open();
            }
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            focusModePending = continuousRequested && focusModes != null
                    && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            if (focusModePending) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            if (isVertify) {
                // Verification reads the check from the picture, so the largest size is used.
                Camera.Size largest = null;
                for (Camera.Size size : parameters.getSupportedPictureSizes()) {
                    if (largest == null || size.width * size.height > largest.width * largest.height) {
                        largest = size;
                    }
                }
                if (largest != null) {
                    parameters.setPictureSize(largest.width, largest.height);
                }
            }
            camera.setParameters(parameters);
            supportedFlashModes = parameters.getSupportedFlashModes();
            boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            camera.setDisplayOrientation(portrait ? 90 : 0);
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
            focusing = false;
            takingPicture = false;
            focusRetryCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera.release();
            camera = null;
        }
        focusing = false;
        takingPicture = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (resumeRequested) {
            startCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        releaseCamera();
    }
}
