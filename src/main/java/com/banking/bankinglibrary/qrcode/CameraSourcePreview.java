/*
 * A view group that hosts a single SurfaceView and starts a Mobile Vision CameraSource into it
 * once two conditions hold: a start has been requested and the surface exists. start sets the
 * request flag and the surface callback sets the availability flag. Both, along with each layout
 * pass, call startCameraIfReady, so whichever of these comes last triggers the camera. Layout
 * scales the child to the preview's aspect ratio, and start failures are posted as
 * QRCodeErrorEvent on the feature event bus rather than thrown.
 */
package com.banking.bankinglibrary.qrcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.common.images.Size;

import java.io.IOException;

import events.QRCodeErrorEvent;

import com.google.android.gms.vision.CameraSource;

public class CameraSourcePreview extends ViewGroup {
    /**
     * Set by start; while it is null, layout uses 320x320.
     */
    public CameraSource cameraSource;
    /**
     * Cleared only after a successful start, so a failed start stays pending and is tried again on
     * the next layout or surface creation.
     */
    public boolean startRequested;
    /**
     * Maintained by SurfaceCallback: true between surfaceCreated and surfaceDestroyed.
     */
    public boolean surfaceAvailable;
    public final SurfaceView surfaceView;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        startRequested = false;
        surfaceAvailable = false;
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    /**
     * startRequested is cleared only after start returns without an exception, so a later layout
     * pass does not start the camera a second time.
     */
    public final void startCameraIfReady() {
        if (startRequested && surfaceAvailable) {
            try {
                cameraSource.start(surfaceView.getHolder());
                startRequested = false;
            } catch (SecurityException e) {
                Utils.getFeatureStore().post(new QRCodeErrorEvent(QRCodeErrorEnum.PERMISSIONS_ERROR, e));
            } catch (IOException e) {
                Utils.getFeatureStore().post(new QRCodeErrorEvent(QRCodeErrorEnum.CAMERA_ERROR, e));
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        CameraSource source = this.cameraSource;
        int width;
        int height;
        if (source != null) {
            Size size = source.getPreviewSize();
            if (size != null) {
                // In portrait the preview's sides are swapped, so a 1280x720 preview is laid out
                // as 720 wide by 1280 high.
                if (Utils.isLandscape()) {
                    width = size.getWidth();
                } else {
                    width = size.getHeight();
                }
                if (Utils.isLandscape()) {
                    height = size.getHeight();
                } else {
                    height = size.getWidth();
                }
            } else {
                // This square fallback is used when there is no source or the source has no
                // preview size yet.
                width = 320;
                height = 320;
            }
        } else {
            width = 320;
            height = 320;
        }
        int layoutWidth = right - left;
        int layoutHeight = bottom - top;
        float previewRatio = ((float) width) / ((float) height);
        float layoutRatio = ((float) layoutWidth) / ((float) layoutHeight);
        // The side that needs the larger scale is matched, so the preview covers the view and
        // overflows on the other side. Example: a 720x1280 preview (0.5625) in a 1080x1800 view
        // (0.6) takes the first branch: height = 1280 / (720 / 1080) = 1920 and width = 1080, so
        // 120 px extend past the bottom.
        if (previewRatio < layoutRatio) {
            if (width != layoutWidth) {
                height = (int) (((float) height) / (((float) width) / ((float) layoutWidth)));
                width = layoutWidth;
            }
        } else if (height != layoutHeight) {
            width = (int) (((float) width) / (((float) height) / ((float) layoutHeight)));
            height = layoutHeight;
        }
        // Each child gets the scaled size anchored at the top-left corner.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, width, height);
        }
        // Layout can be the first moment both flags are true after a start request.
        startCameraIfReady();
    }

    /**
     * Takes the camera source to show and starts it as soon as the surface exists (see
     * startCameraIfReady); a null source stops the current one.
     */
    public final void start(CameraSource source) throws IOException {
        if (source == null) {
            stop();
        }
        this.cameraSource = source;
        if (source != null) {
            startRequested = true;
            startCameraIfReady();
        }
    }

    /** Stops the camera; start can run it again. */
    public final void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    /**
     * surfaceChanged is left empty because sizing is done in onLayout.
     */
    public final class SurfaceCallback implements SurfaceHolder.Callback {
        @Override // android.view.SurfaceHolder.Callback
        public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        }

        @Override // android.view.SurfaceHolder.Callback
        public final void surfaceCreated(SurfaceHolder surfaceHolder) {
            // If start was called before the surface existed, this is where the camera actually
            // starts.
            surfaceAvailable = true;
            startCameraIfReady();
        }

        @Override // android.view.SurfaceHolder.Callback
        public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            surfaceAvailable = false;
        }
    }
}
