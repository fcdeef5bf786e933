/*
 * Draws over a camera preview: shading outside a crop rectangle, the crop border and, when the
 * overlay is visible, the quadrilateral given by the four public corner points. Each onDraw checks
 * that those points lie in their own corner zones and form near-right angles, keeps the last good
 * shape briefly, and in mode 0 runs a timed 3-2-1 countdown that ends in a focusOnTouch call on
 * the listener. While touch is enabled, a short tap inside the crop area makes the same call with
 * the event. The listener must be a CameraFragment, since both paths cast it to one.
 */
package com.banking.bankinglibrary.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.CameraFragment;
import com.banking.bankinglibrary.properties.PropertyFactory;

import rdc.RdcProperty;
import fonts.FontLoader;

/**
 * Overlay drawn on top of the camera view.
 */
public class CameraViewOverlay extends View implements View.OnTouchListener {
    /**
     * Declares no methods; the overlay only stores the listener and casts it to CameraFragment
     * before calling focusOnTouch.
     */
    public interface OnTakePictureListener {

    }

    /**
     * Maximum finger travel, in density-independent units, between down and up for a touch to
     * count as a tap; onTouch multiplies it by properties.density.
     */
    private static final int ALIGNMENT_TOLERANCE = 12;
    /**
     * Milliseconds that a detected square shape stays shown after the last frame that confirmed
     * it; also the delay before the countdown begins.
     */
    private static final int VERTEX_WAIT_TIME = 400;

    public RdcProperty properties;

    public Context context;
    public boolean overlayVisible;
    public boolean touchEnabled;
    public boolean actionTextVisible;
    public OnTakePictureListener takePictureListener;

    /**
     * 0 shows the overlay with touch off and runs the countdown, 1 shows it with touch on, 2 hides
     * it; see setCameraMode.
     */
    public int mode;
    public String actionText;          // Action message that's displayed
    public int actionTextY;
    public int actionTextSize;
    public int actionTextColor;

    public Typeface typeface;

    public int countdownTextSize;
    public int countdownColor;
    public int countdownGap;
    public String countdownText;       // Displayed countdown text
    /**
     * Time in ms at which the countdown's first digit starts, or -1 when no countdown is running.
     */
    public long countdownStart;
    /**
     * Time in ms until which the detected shape is kept even if the corners stop aligning, or -1
     * after a reset.
     */
    public long resetDeadline;

    public int viewWidth;
    public int viewHeight;

    public float borderStrokeWidth;
    public float cornerStrokeWidth;
    public int cornerFillColor;
    public int cornerStrokeColor;
    public int backgroundColor;
    public int borderColor;
    public int shadowColor;

    /**
     * Crop rectangle edges in view pixels, computed once on the first draw from
     * properties.cropRatio.
     */
    public int cropTop;
    public int cropBottom;
    public int cropLeft;
    public int cropRight;

    /**
     * Crop rectangle inset by 20% of its width on each side and 30% of its height at top and
     * bottom; a corner point counts as aligned only outside it, in its own quadrant.
     */
    public Rect innerRect;

    public Point touchDownPoint;

    public Point topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner;
    /**
     * Copy of the last corner points that passed the shape check; all zeros means nothing is held,
     * and a zero top-left coordinate hides the highlight.
     */
    public Point detectedTopLeft, detectedTopRight, detectedBottomLeft, detectedBottomRight;
    public Path cornerPath;
    public Path outerPath;

    public Paint paint;
    public Rect topRect, bottomRect, leftRect, rightRect;

    public CameraViewOverlay(final Context context) {
        super(context);
        initialize(context);
    }

    public CameraViewOverlay(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CameraViewOverlay(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * Computes the angle in degrees between a pair of lines formed by 3 points given by the
     * supplied corner and the X and Y endpoints.
     */
    public static double angleBetween(Point corner, Point x, Point y) {
        // Cosine of the angle at corner, from the dot product of the two edge vectors over the
        // product of their lengths; e.g. corner (0,0), x (1,0), y (0,1) gives 0 / 1 = 0. If either
        // endpoint equals corner the result is 0/0, which is NaN.
        double ret = ((x.x-corner.x)*(y.x-corner.x)+(x.y-corner.y)*(y.y-corner.y))/
                (Math.hypot(x.x-corner.x,x.y-corner.y)*Math.hypot(y.x-corner.x,y.y-corner.y));
        // acos returns radians from 0 to pi, converted here to 0-180 degrees; the cosine 0 above
        // becomes 90, and NaN stays NaN, which then fails every angle range check in onDraw.
        return Math.acos(ret) * (180.0 / Math.PI);
    }

    /**
     * Initializes the overlay and default properties.
     */
    public final void initialize(final Context context) {
        this.context = context;
        // Density, crop ratio and preview rectangle all come from this property object; viewWidth
        // and viewHeight are read once here, so later changes to the preview rectangle are not
        // seen.
        properties = PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.setOnTouchListener(this);

        actionText = "";
        overlayVisible = false;
        // Starts in mode 1 with touch enabled, but with the overlay hidden and no text until
        // setCameraMode is called.
        mode = 1;

        touchDownPoint = new Point(0, 0);
        touchEnabled = true;

        // -1 marks both timers as inactive.
        resetDeadline = -1;
        countdownStart = -1;

        actionTextSize = (int)(context.getResources().getDimension(R.dimen.rdc_font_action));
        countdownTextSize = (int)(context.getResources().getDimension(R.dimen.rdc_font_countdown));

        borderStrokeWidth = 2f * properties.density;
        cornerStrokeWidth = 1f * properties.density;

        viewWidth = properties.previewRect.width();
        viewHeight = properties.previewRect.height();

        topLeftCorner = new Point();
        topRightCorner = new Point();
        bottomLeftCorner = new Point();
        bottomRightCorner = new Point();

        detectedTopLeft = new Point();
        detectedTopRight = new Point();
        detectedBottomLeft = new Point();
        detectedBottomRight = new Point();

        actionTextColor = ContextCompat.getColor(this.context, R.color.overlaytext);
        countdownColor = ContextCompat.getColor(this.context, R.color.overlayCountdown);
        backgroundColor = ContextCompat.getColor(this.context, R.color.overlaybackground);
        borderColor = ContextCompat.getColor(this.context, R.color.overlayborder);
        cornerFillColor = ContextCompat.getColor(this.context, R.color.overlaycornerfill);
        cornerStrokeColor = ContextCompat.getColor(this.context, R.color.overlaycornerstroke);
        shadowColor = ContextCompat.getColor(this.context, R.color.overlayshadow);

        typeface = FontLoader.loadTypefaceFromResource(this.context, 13);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public final void onDraw(Canvas canvas) {
        float scale = properties.density;

        // Geometry is built on the first draw and cached, using the viewWidth and viewHeight set
        // in initialize; a null paint is the only sign that it has not been built yet.
        if (paint == null) {
            paint = new Paint();

            // Define cropping area corners and generate the paths used for drawing
            RectF cropRatio = properties.cropRatio;

            // Calculate crop rectangle based on view dimensions.
            cropLeft = (int)(viewWidth * cropRatio.left);
            cropRight = (int)(viewWidth * cropRatio.right);
            cropTop = (int)(viewHeight * cropRatio.top);
            cropBottom = (int)(viewHeight * cropRatio.bottom);

            // Inner rectangle is an item rectangle 20%/30% inset from the outer rectangle.
            // Detected corners must lie outside this rectangle.
            innerRect = new Rect();
            // Example with a 1000x600 view and cropRatio 0.1 to 0.9 on both axes: the crop is
            // 100..900 by 60..540, so innerRect is 260..740 by 204..396.
            innerRect.left = cropLeft + (int)((cropRight - cropLeft) * .2);
            innerRect.top = cropTop + (int)((cropBottom - cropTop) * .3);
            innerRect.bottom = cropBottom - (int)((cropBottom - cropTop) * .3);
            innerRect.right = cropRight - (int)((cropRight - cropLeft) * .2);

            cornerPath = new Path();
            outerPath = new Path();
            // outerPath is the crop rectangle, filled later with the detected shape cut out of it.
            outerPath.addRect(new RectF(cropLeft, cropTop, cropRight, cropBottom), Path.Direction.CW);

            // Outer shadow overlay
            if (cropTop > 0)
                topRect = new Rect(0, 0, viewWidth, cropTop);

            // Each shading band is made only when the crop leaves a gap on that side, and a band
            // left null is skipped when drawing. The side bands span only the crop's height, so
            // they do not overlap the top and bottom bands.
            if (cropBottom < viewHeight)
                bottomRect = new Rect(0, cropBottom, viewWidth, viewHeight);

            if (cropLeft > 0)
                leftRect = new Rect(0, cropTop, cropLeft, cropBottom);

            if (cropRight < viewWidth)
                rightRect = new Rect(cropRight, cropTop, viewWidth, cropBottom);

            countdownGap = (int)(8f * scale);
            // The action text baseline sits one text size plus the gap below the vertical center,
            // and the countdown baseline sits the gap above it; e.g. at density 2 the gap is 16
            // px, so in a 600 px view the countdown is drawn at 284.
            actionTextY = (viewHeight / 2) + actionTextSize + countdownGap;
        }

        // The shading bands are drawn on every frame, whatever the overlay state.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);

        // Shadow overlay
        if (topRect != null) {
            canvas.drawRect(topRect, paint);
        }

        if (bottomRect != null) {
            canvas.drawRect(bottomRect, paint);
        }

        if (leftRect != null) {
            canvas.drawRect(leftRect, paint);
        }

        if (rightRect != null) {
            canvas.drawRect(rightRect, paint);
        }

        // One timestamp serves every deadline comparison in this frame.
        long current = System.currentTimeMillis();

        if (overlayVisible) {
            Point xLT = topLeftCorner;
            Point xRT = topRightCorner;
            Point xLB = bottomLeftCorner;
            Point xRB = bottomRightCorner;
            // aligned counts the points that are positive and lie at or beyond innerRect in their
            // own quadrant; with the example innerRect above, the top-left point needs 0 < x <=
            // 260 and 0 < y <= 204.
            int aligned = 0;

            // Count the vertices that lie in their own corner region
            if (xLT.x > 0 && xLT.y > 0 && xLT.x <= innerRect.left && xLT.y <= innerRect.top)
                ++aligned;

            if (xLB.x > 0 && xLB.y > 0 && xLB.x <= innerRect.left && xLB.y >= innerRect.bottom)
                ++aligned;

            if (xRT.x > 0 && xRT.y > 0 && xRT.x >= innerRect.right && xRT.y <= innerRect.top)
                ++aligned;

            if (xRB.x > 0 && xRB.y > 0 && xRB.x >= innerRect.right && xRB.y >= innerRect.bottom)
                ++aligned;

            // The angle test runs only when all four points sit in separate quadrants, so no two
            // of them can coincide here.
            if (aligned == 4) {
                // Test 4 corners to ensure they are square
                double ang1 = angleBetween(xLT, xRT, xLB);
                double ang2 = angleBetween(xRT, xLT, xRB);
                double ang3 = angleBetween(xLB, xLT, xRB);
                double ang4 = angleBetween(xRB, xRT, xLB);

                // Each interior angle must be within 5 degrees of 90; ang1 is at the top-left
                // between the top and left edges, and the others follow around the shape.
                boolean isSquare = (ang1 >= 85 && ang1 <= 95) && (ang2 >= 85 && ang2 <= 95) &&
                        (ang4 >= 85 && ang4 <= 95) && (ang3 >= 85 && ang3 <= 95);

                if (isSquare) {
                    // Each square frame pushes the deadline 400 ms ahead, so the shape stays shown
                    // through short gaps in detection.
                    resetDeadline = current + VERTEX_WAIT_TIME;

                    // The countdown is anchored once, to the first square frame's deadline, so it
                    // starts 400 ms later and later square frames do not restart it.
                    if (mode == 0) {
                        if (countdownStart == -1)
                            countdownStart = resetDeadline;
                    }

                    // Snapshot of the current points; these, not the live corner fields, are what
                    // gets highlighted.
                    detectedTopLeft.x = topLeftCorner.x;
                    detectedTopLeft.y = topLeftCorner.y;

                    detectedTopRight.x = topRightCorner.x;
                    detectedTopRight.y = topRightCorner.y;

                    detectedBottomLeft.x = bottomLeftCorner.x;
                    detectedBottomLeft.y = bottomLeftCorner.y;

                    detectedBottomRight.x = bottomRightCorner.x;
                    detectedBottomRight.y = bottomRightCorner.y;
                }
            }

            // Cleared only once the grace period has run out and fewer than four points are
            // aligned; a frame with four aligned points that fail the angle test leaves the last
            // shape and countdown in place.
            if (current >= resetDeadline && aligned < 4) {
                // Reset detected corners
                detectedTopLeft.x = detectedTopLeft.y = 0;
                detectedTopRight.x = detectedTopRight.y = 0;
                detectedBottomLeft.x = detectedBottomLeft.y = 0;
                detectedBottomRight.x = detectedBottomRight.y = 0;

                resetDeadline = -1;
                countdownStart = -1;
                countdownText = null;

                // Returning here ends the frame before the highlight, the text and the crop border
                // stroke are drawn.
                return;
            }

            // Draw the countdown, but only if mode is auto and all 4 vertices are valid
            if (countdownStart > 0 && current > countdownStart && aligned == 4 && mode == 0) {
                // Example: a square first seen at 10000 ms gives countdownStart 10400; at 10650
                // the elapsed 250 shows 3, at 11200 the 800 shows 2, at 11700 the 1300 shows 1,
                // and from 11900 it shows 0 and makes the call once. Nothing in onDraw schedules
                // another draw, so the digits advance only as the view is redrawn.
                if (current - countdownStart < 500)
                    countdownText = "3";
                else if (current - countdownStart < 1000)
                    countdownText = "2";
                else if (current - countdownStart < 1500)
                    countdownText = "1";
                else {
                    // Setting -1 stops the countdown after the single call; the next square frame
                    // anchors a new one.
                    countdownStart = -1;
                    countdownText = "0";
                    ((CameraFragment)takePictureListener).focusOnTouch(null);
                }
            }

            // A zero coordinate on the stored top-left point means no shape is held.
            if (detectedTopLeft.x != 0 && detectedTopLeft.y != 0) {
                paint.setColor(cornerFillColor);
                paint.setStyle(Paint.Style.FILL);

                // Fill and stroke the region enclosed by the corners.
                cornerPath.reset();
                cornerPath.moveTo(detectedTopLeft.x, detectedTopLeft.y);
                cornerPath.lineTo(detectedTopRight.x, detectedTopRight.y);
                cornerPath.lineTo(detectedBottomRight.x, detectedBottomRight.y);
                cornerPath.lineTo(detectedBottomLeft.x, detectedBottomLeft.y);
                cornerPath.lineTo(detectedTopLeft.x, detectedTopLeft.y);

                // From API 28 the Region.Op argument cannot be used with DIFFERENCE/REPLACE, so
                // the newer branch calls clipOutPath inside a save/restore instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    canvas.save();
                    canvas.clipOutPath(cornerPath);
                    canvas.drawPath(outerPath, paint);
                    canvas.restore();
                } else {
                    // The fill covers the crop rectangle minus the detected shape. REPLACE then
                    // sets the clip to the crop rectangle for the rest of this frame, whereas the
                    // newer branch restores the clip saved before it.
                    canvas.clipPath(cornerPath, Region.Op.DIFFERENCE);
                    canvas.drawPath(outerPath, paint);
                    canvas.clipPath(outerPath, Region.Op.REPLACE);
                }

                paint.setColor(cornerStrokeColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(this.cornerStrokeWidth);

                // Fill and stroke the region enclosed by the corners.
                cornerPath.reset();
                cornerPath.moveTo(detectedTopLeft.x, detectedTopLeft.y);
                cornerPath.lineTo(detectedTopRight.x, detectedTopRight.y);
                cornerPath.lineTo(detectedBottomRight.x, detectedBottomRight.y);
                cornerPath.lineTo(detectedBottomLeft.x, detectedBottomLeft.y);
                cornerPath.lineTo(detectedTopLeft.x, detectedTopLeft.y);

                canvas.drawPath(cornerPath, paint);

                // Text appears only while a shape is held, the action text is non-empty and
                // setActionTextVisibility(true) was called.
                if (actionText.length() > 0 && this.actionTextVisible) {
                    paint.setAlpha(224);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(actionTextColor);
                    paint.setAntiAlias(true);
                    paint.setTypeface(typeface);
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(actionTextSize);

                    // The shadow layer stays on the paint until the border step below clears it.
                    paint.setShadowLayer(4f * scale, 1, -1, shadowColor);
                    canvas.drawText(actionText, viewWidth / 2, actionTextY, paint);

                    // The countdown digit is drawn only inside this text block, so hiding the
                    // action text also hides it.
                    if (mode == 0 && countdownText != null) {
                        paint.setColor(countdownColor);
                        paint.setTextSize(countdownTextSize);
                        // Countdown text is drawn above the action text.
                        canvas.drawText(countdownText, viewWidth / 2, viewHeight / 2 - countdownGap, paint);
                    }
                }
            }
        }

        // Paint state left by the branches above is reset here so the border is always a plain
        // stroke.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderStrokeWidth);
        paint.clearShadowLayer();

        cornerPath.reset();

        cornerPath.moveTo(cropLeft, cropTop);
        cornerPath.lineTo(cropRight, cropTop);
        cornerPath.lineTo(cropRight, cropBottom);
        cornerPath.lineTo(cropLeft, cropBottom);
        cornerPath.lineTo(cropLeft, cropTop);
        canvas.drawPath(cornerPath, paint);

        super.onDraw(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view always measures to the preview size from properties, ignoring the parent's
        // measure specs.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Events are consumed even while touch is off, so views underneath never receive them.
        if (!touchEnabled) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Save the touch position
                touchDownPoint.x = (int) event.getX();
                touchDownPoint.y = (int) event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Touch was canceled, so reset the initial touch position.
                this.touchDownPoint.x = 0;
                this.touchDownPoint.y = 0;
                break;
            // A tap counts only if it went down strictly inside the crop rectangle; a cancelled
            // down point at (0,0) fails this whenever cropLeft is 0 or more.
            case MotionEvent.ACTION_UP: {
                // Check if the user moved their finger between the finger down and finger up.
                // Don't execute the click event if the user was just scrolling
                if (touchDownPoint.x > cropLeft && touchDownPoint.x < cropRight && touchDownPoint.y > cropTop && touchDownPoint.y < cropBottom) {
                    float scale = properties.density;
                    int xMovement = Math.abs(touchDownPoint.x - (int) event.getX());
                    int yMovement = Math.abs(touchDownPoint.y - (int) event.getY());

                    // Tolerance scales with density: at density 3 the finger may travel up to 36
                    // px on each axis. A tap turns touch off, so later taps are ignored until
                    // setEnableTouch or setCameraMode(1) turns it back on.
                    if (xMovement <= ALIGNMENT_TOLERANCE * scale && yMovement <= ALIGNMENT_TOLERANCE * scale) {
                        // Touch was not moved, so do the onclick event
                        touchEnabled = false;
                        ((CameraFragment) takePictureListener).focusOnTouch(event);
                    }
                }
            }
        }

        return true;
    }

    public void setActionTextVisibility(final boolean visible) {
        this.actionTextVisible = visible;
    }

    /**
     * Sets the current camera mode to change drawing options.
     */
    public void setCameraMode(int mode) {
        // Values other than 0, 1 and 2 leave visibility, text and touch unchanged but are still
        // stored in mode.
        switch (mode) {
            case 0:
                overlayVisible = true;
                actionText = context.getResources().getString(R.string.camera_auto_message);
                touchEnabled = false;
                break;
            case 1:
                overlayVisible = true;
                actionText = context.getResources().getString(R.string.camera_manual_message);
                touchEnabled = true;
                break;
            case 2:
                overlayVisible = false;
                actionText = "";
                touchEnabled = false;
                break;
        }

        this.mode = mode;
        // Any running countdown is dropped on a mode change, and invalidate requests a redraw with
        // the new state.
        countdownText = null;
        countdownStart = -1;

        invalidate();
    }

    /**
     * Enables touch on the overlay from any other class.
     */
    public void setEnableTouch() {
        // Needed after a tap, since onTouch turns touch off when a tap fires.
        touchEnabled = true;
    }

    public void setOnTakePictureListener(OnTakePictureListener listener) {
        this.takePictureListener = listener;
    }
}
