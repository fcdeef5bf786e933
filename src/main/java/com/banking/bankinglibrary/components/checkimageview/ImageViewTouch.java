/*
 * Shows one bitmap fitted to the view and lets the user zoom and pan it through three matrices.
 * baseMatrix rotates the bitmap and fits it centred in the view, suppMatrix holds the user's zoom
 * and pan, and applyMatrix sets base followed by supp on the view. Pinches scale suppMatrix, drags
 * pan it, and a double tap clears it. Single taps and unzoomed flings go to the listeners. fitBase
 * reruns whenever a bitmap is set or the layout size changes.
 */
package com.banking.bankinglibrary.components.checkimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import imaging.ClickListener;
import imaging.ImageTapListener;

/**
 * Image view for check and deposit slip images: pinch to zoom, drag to pan, double tap to reset,
 * single tap and fling reported to the screen.
 */
public class ImageViewTouch extends AppCompatImageView {

    /**
     * Highest zoom over the fitted size; 1 is the fitted size and the lowest zoom allowed.
     */
    private static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    private Bitmap bitmap;
    private int rotation;
    private ClickListener flingListener;
    private ImageTapListener tapListener;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                float factor = detector.getScaleFactor();
                // Clamps the result to 1..4 and rescales the step to reach it: at 3× a factor of 2
                // gives target 4 and step 4/3; at 1× a pinch in gives step 1. Scaling about the
                // focus keeps the point between the fingers still.
                float target = Math.max(1f, Math.min(MAX_SCALE, current * factor));
                factor = target / current;
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Clearing the user matrix returns to the fitted view.
                suppMatrix.reset();
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Distances are the previous minus the current position, so negating them moves
                // the image with the finger; at fitted size nothing pans.
                if (currentScale() > 1f) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling on the unzoomed image is the gesture for "show the other side".
                if (currentScale() <= 1f && flingListener != null) {
                    flingListener.onFlingNotification();
                }
                return true;
            }
        });
    }

    public void setOnFlingNotificationListener(ClickListener listener) {
        flingListener = listener;
    }

    public void setOnSingleTapListener(ImageTapListener listener) {
        tapListener = listener;
    }

    public void setImageBitmapReset(Bitmap bitmap, boolean reset) {
        setImageBitmapReset(bitmap, 0, reset);
    }

    public void setImageBitmapReset(Bitmap bitmap, int rotation, boolean reset) {
        this.bitmap = bitmap;
        this.rotation = rotation;
        super.setImageBitmap(bitmap);
        // Without reset, the current zoom and pan carry over to the new bitmap; the base fit is
        // always recomputed.
        if (reset) {
            suppMatrix.reset();
        }
        fitBase();
        applyMatrix();
    }

    /** Drops the image. */
    public void clear() {
        setImageBitmapReset(null, true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The fit depends on the view's size, which is 0 before the first layout.
        if (changed) {
            fitBase();
            applyMatrix();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || bitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // Gestures are skipped mid-pinch so a pinch does not also pan or fling; returning true
        // keeps the rest of the gesture coming here.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private void fitBase() {
        baseMatrix.reset();
        // With no bitmap, or no size yet, the base stays identity.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        final float w = bitmap.getWidth();
        final float h = bitmap.getHeight();
        // A 1000×500 bitmap at 90° maps to a rect 500 wide and 1000 tall at left 250, top -250; it
        // is moved to the origin, scaled by min(400/500, 800/1000) = 0.8 for a 400×800 view, and
        // centred with zero margins.
        baseMatrix.postRotate(rotation, w / 2f, h / 2f);
        final RectF rect = new RectF(0, 0, w, h);
        baseMatrix.mapRect(rect);
        final float scale = Math.min(getWidth() / rect.width(), getHeight() / rect.height());
        baseMatrix.postTranslate(-rect.left, -rect.top);
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((getWidth() - rect.width() * scale) / 2f, (getHeight() - rect.height() * scale) / 2f);
    }

    private float currentScale() {
        final float[] values = new float[9];
        suppMatrix.getValues(values);
        // Reads suppMatrix only, so it is the user's zoom over the fit, apart from base rotation
        // and fit scale.
        return values[Matrix.MSCALE_X];
    }

    private void applyMatrix() {
        displayMatrix.set(baseMatrix);
        // postConcat applies supp after base, so zoom and pan work in view coordinates.
        displayMatrix.postConcat(suppMatrix);
        setImageMatrix(displayMatrix);
    }
}
