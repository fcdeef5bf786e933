/*
 * Draws the capture overlay above a camera preview and decides when a picture is taken, either by
 * a tap inside the crop frame (mode 1) or by a countdown (mode 0). updateCorners feeds smoothed
 * document corners and two angle values, and setCameraMode sets the messages, hint image, touch
 * state and gyroscope. onDraw reads all of this on each frame: it starts or cancels the countdown,
 * draws three angle icons, checks corner alignment and shades the frame outside the detected
 * document. countdownTimer and gyroscopeListener are shared with callbacks and guarded by
 * synchronized(this). The hosting context must be a CameraActivity whose previewRect and
 * cropFraction are set before this view is built and drawn.
 */
package com.alvetec.rdcframework.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.activities.CameraActivity;
import com.alvetec.rdcframework.model.DepositModel;

import java.util.Locale;

import capture.BitmapUtils;
import capture.CountdownTimer;
import capture.GyroscopeListener;

import deposit.ui2.ThemeColors;

import geometry.CornerTracker;

import executors.AppExecutors;

public class CameraOverlay extends View implements View.OnTouchListener {
    public boolean capturing;
    /**
     * 0 is automatic capture, 1 is manual capture by touch, and 2 turns off touch and the
     * gyroscope; init starts in 1.
     */
    public int cameraMode;
    public CountdownTimer countdownTimer;
    public GyroscopeListener gyroscopeListener;
    public String statusMessage;
    /**
     * Gates the whole alignment and message section of onDraw; only setCameraMode changes it after
     * init.
     */
    public boolean messageEnabled;
    public String alignCheckMessage;
    public String manualMessage;
    public String autoMessage;
    public String autoCancelText;

    public Path cornerPath;
    public int screenWidth;
    public int screenHeight;
    public int actionFontSize;
    public int cancelFontSize;
    public int countdownFontSize;
    /**
     * Frame bounds in view pixels, computed on the first onDraw; until then all are 0, so
     * onTouch's strict bounds test rejects every tap.
     */
    public int frameLeft;
    public int frameRight;
    public int frameTop;
    public int frameBottom;
    /**
     * Top of the icon row, recomputed by the layout listener in init.
     */
    public int hintY;
    public float density;
    public int countdownOffset;
    /**
     * Baseline for the cancel and status texts, set on the first onDraw.
     */
    public int textBaselineY;
    public Bitmap hintBitmap;
    public Bitmap lightbulbBitmap;
    public Bitmap lightbulbOffBitmap;
    public Bitmap gyroscopeBitmap;
    public Bitmap gyroscopeOffBitmap;
    public Bitmap focusBitmap;
    public Bitmap focusOffBitmap;
    public boolean touchEnabled;
    public int textColor;
    public int cornerFillColor;
    public int cornerStrokeColor;
    public int shadowColor;
    public Paint paint;
    public Point touchDownPoint;
    public Path maskPath;
    public ThemeColors config;
    /**
     * A corner counts only when it lies outside this rectangle, toward its own corner of the
     * frame.
     */
    public Rect innerRect;
    /**
     * Counts consecutive updateCorners calls with a non-positive corner coordinate; a valid update
     * resets it.
     */
    public int stableFrames = 0;
    /**
     * Compared against 64 in onDraw; the vertical angle is compared against 46.
     */
    public float horizontalAngle = 0.0f;
    public float verticalAngle = 0.0f;
    /**
     * Smoothed corner positions; all zero means no document is tracked.
     */
    public final CornerTracker corners = new CornerTracker();
    public float strokeWidth;
    public CameraActivity activity;
    public Typeface typeface;

    public CameraOverlay(Context context) {
        super(context);
        init(context);
    }

    public CameraOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Casts the context to CameraActivity, so any other context fails here; screen size is read
     * from previewRect, which must already be set.
     */
    public final void init(Context context) {
        activity = (CameraActivity)context;
        Resources resources = activity.getResources();

        config = ThemeColors.ThemeHolder.shared;
        setOnTouchListener(this);

        statusMessage = "";
        messageEnabled = false;
        cameraMode = 1;
        touchDownPoint = new Point(0,0);
        touchEnabled = true;
        autoCancelText = activity.getResources().getString(R.string.rdc_auto_cancel);
        actionFontSize = (int)context.getResources().getDimension(R.dimen.rdcFontAction);
        cancelFontSize = (int)context.getResources().getDimension(R.dimen.rdcFontCancel);
        countdownFontSize = (int)context.getResources().getDimension(R.dimen.rdcFontCountdown);

        density = config.getScreenDensity(context);
        // Line width of the document outline, 2 dp; e.g. density 3 gives 6 px.
        strokeWidth = 2.0f * density;
        lightbulbBitmap = BitmapUtils.decodeScaled(activity,R.drawable.rdc_lightbulb,
                (int)(18.0f * density), (int)(18.0f * density));
        lightbulbOffBitmap = BitmapUtils.decodeScaled(activity,R.drawable.rdc_lightbulb_off,
                (int)(18.0f * density), (int)(18.0f * density));
        focusBitmap = BitmapUtils.decodeScaled(activity,R.drawable.rdc_focus,
                (int)(18.0f * density), (int)(18.0f * density));
        focusOffBitmap = BitmapUtils.decodeScaled(activity,R.drawable.rdc_focus_off,
                (int)(18.0f * density), (int)(18.0f * density));
        gyroscopeBitmap = BitmapUtils.decodeScaled(activity,R.drawable.rdc_gyroscope,
                (int)(18.0f * density), (int)(18.0f * density));
        gyroscopeOffBitmap = BitmapUtils.decodeScaled(activity,R.drawable.rdc_gyroscope_off,
                (int)(18.0f * density), (int)(18.0f * density));

        // onMeasure reports exactly these values, so the overlay is always the size of the
        // preview.
        screenWidth = activity.previewRect.width();
        screenHeight = activity.previewRect.height();

        textColor = ContextCompat.getColor(activity, R.color.rdcCameraOverlayText);
        cornerFillColor = ContextCompat.getColor(activity, R.color.rdcCameraOverlayCornerFill);
        cornerStrokeColor = ContextCompat.getColor(activity, R.color.rdcCameraOverlayCornerStroke);
        shadowColor = ContextCompat.getColor(activity, R.color.rdcCameraOverlayShadow);

        alignCheckMessage = resources.getString(R.string.rdc_align_check);
        manualMessage = resources.getString(R.string.rdc_camera_manual_message);
        autoMessage = resources.getString(R.string.rdc_camera_auto_message);
        this.setContentDescription(alignCheckMessage);

        // Places the icon row half an icon below the toolbar bottom, in this view's coordinates:
        // toolbar 168 px and icon 54 px give 195, and a view top at screen y 75 gives hintY 120.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                 int oldLeft, int oldTop, int oldRight, int oldBottom) {
                CameraOverlay view = CameraOverlay.this;
                Resources resources = view.getResources();
                int height = (int)resources.getDimension(R.dimen.rdcToolbarHeight) +
                        view.lightbulbBitmap.getHeight() / 2;
                int[] lvLocation = new int[2];
                view.getLocationOnScreen(lvLocation);
                view.hintY = height - lvLocation[1];
            }
        });
    }

    /**
     * Sets up the shared paint for the status message; paint only exists after the first onDraw,
     * so this must not be called earlier.
     */
    public final void setActionTextPaint() {
        paint.setAlpha(0xe0);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(actionFontSize);
        paint.setShadowLayer(4f * density, 1, -1f, shadowColor);
    }

    /**
     * Same as the action style, but at the cancel font size, used for the auto-capture cancel
     * text.
     */
    public final void setCancelTextPaint() {
        paint.setAlpha(0xe0);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(cancelFontSize);
        paint.setShadowLayer(4f * density, 1, -1f, shadowColor);
    }

    /**
     * Yellow countdown digits; alpha and shadow stay as the previous paint setup left them.
     */
    public final void setCountdownTextPaint() {
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.YELLOW);
        paint.setTextSize(countdownFontSize);
    }

    /**
     * Setting capturing lets onDraw show the status text and hold-steady image even when no
     * countdown is running.
     */
    public final void showTakingPicture() {
        statusMessage = activity.getResources().getString(R.string.rdc_camera_taking_picture);
        hintBitmap = BitmapUtils.decodeScaled(activity,R.drawable.rdc_hold_steady,
                (int)(64.0f * density), (int)(64.0f * density));
        capturing = true;
    }

    /**
     * The listener is created under the lock, but it is registered 500 ms later on a Handler bound
     * to the calling thread's Looper.
     */
    public final void startGyroscope() {
        synchronized (this) {
            if (gyroscopeListener == null)
                gyroscopeListener = new GyroscopeListener(activity);
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Re-reads the field when the delay ends, so a stopGyroscope call in between
                // leaves nothing registered.
                GyroscopeListener listener = gyroscopeListener;
                if (listener != null) {
                    Sensor sensor = listener.sensor;
                    if (sensor != null) {
                        listener.sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
                        listener.registered = true;
                    }
                }
            }
        }, 500);
    }

    /**
     * Clears the flag and unregisters before dropping the reference, so the sensor stops sending
     * events to the listener.
     */
    public final void stopGyroscope() {
        synchronized (this) {
            if (gyroscopeListener != null) {
                gyroscopeListener.registered = false;
                gyroscopeListener.sensorManager.unregisterListener(gyroscopeListener);
                gyroscopeListener = null;
            }
        }
    }

    /**
     * Given to each CountdownTimer that onDraw creates, and runs when the countdown finishes.
     */
    public final DepositModel.DepositCallback depositCallback = new DepositModel.DepositCallback() {
        @Override
        public void onComplete() {
            // Clearing the timer first means onDraw stops drawing digits and shows the hold-steady
            // image, since capturing is now set.
            synchronized (CameraOverlay.this) {
                countdownTimer = null;
            }

            showTakingPicture();
            stopGyroscope();
            // focus
            AppExecutors.getInstance().diskIO.execute(new Runnable() {
                @Override
                public void run() {
                    // Focus runs on the disk I/O executor with a null point, while the tap path
                    // passes the touch event.
                    activity.focusAtPoint(null);
                }
            });
        }
    };

    /**
     * Accepts the new corners only when all eight coordinates are positive, and blends each one
     * half-and-half with its previous value: a previous x of 100 and a new x of 140 give 120.
     */
    public final void updateCorners(Point topLeft, Point topRight, Point bottomLeft, Point bottomRight, float horizontalAngle, float verticalAngle) {
        if (topLeft.x > 0 && topRight.x > 0 && bottomLeft.x > 0 && bottomRight.x > 0 &&
            topLeft.y > 0 && topRight.y > 0 && bottomLeft.y > 0 && bottomRight.y > 0) {

            //smooth edge movement
            corners.topLeft.x = (int)(corners.topLeft.x * 0.5f + topLeft.x * 0.5f);
            corners.topLeft.y = (int)(corners.topLeft.y * 0.5f + topLeft.y * 0.5f);
            corners.topRight.x = (int)(corners.topRight.x * 0.5f + topRight.x * 0.5f);
            corners.topRight.y = (int)(corners.topRight.y * 0.5f + topRight.y * 0.5f);
            corners.bottomLeft.x = (int)(corners.bottomLeft.x * 0.5f + bottomLeft.x * 0.5f);
            corners.bottomLeft.y = (int)(corners.bottomLeft.y * 0.5f + bottomLeft.y * 0.5f);
            corners.bottomRight.x = (int)(corners.bottomRight.x * 0.5f + bottomRight.x * 0.5f);
            corners.bottomRight.y = (int)(corners.bottomRight.y * 0.5f + bottomRight.y * 0.5f);

            stableFrames = 0;
        }
        else if (++stableFrames > 5) {
            stableFrames = 0;
            corners.topLeft.x = 0;
            corners.topLeft.y = 0;
            corners.topRight.x = 0;
            corners.topRight.y = 0;
            corners.bottomLeft.x = 0;
            corners.bottomLeft.y = 0;
            corners.bottomRight.x = 0;
            corners.bottomRight.y = 0;
        }

        // angles for focus and light
        this.horizontalAngle = horizontalAngle;
        // The angles are stored on every call, valid corners or not.
        this.verticalAngle = verticalAngle;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public final void onDraw(Canvas canvas) {

        try {
            // One-time setup on the first draw, because it needs the paint and the activity's crop
            // fractions.
            if (paint == null) {
                paint = new Paint();

                frameLeft = (int)(screenWidth * activity.cropFraction.left);
                frameRight = (int)(screenWidth * activity.cropFraction.right);
                frameTop = (int)(screenHeight * activity.cropFraction.top);
                frameBottom = (int)(screenHeight * activity.cropFraction.bottom);
                innerRect = new Rect();
                // The inner rectangle trims 20% from each side and 30% from top and bottom: a
                // 0..1000 by 0..600 frame gives left 200, right 800, top 180, bottom 420.
                innerRect.left = frameLeft + (int)((frameRight - frameLeft) * 0.2);
                innerRect.top = frameTop + (int)((frameBottom - frameTop) * 0.3);
                innerRect.bottom = frameBottom - (int)((frameBottom - frameTop) * 0.3);
                innerRect.right = frameRight - (int)((frameRight - frameLeft) * 0.2);
                cornerPath = new Path();

                maskPath = new Path();
                maskPath.addRect(new RectF(frameLeft, frameTop, frameRight, frameBottom), Path.Direction.CW);

                typeface = Typeface.create("Helvetica", Typeface.NORMAL);

                // text baseline just below the vertical center
                countdownOffset = (int)(8.0 * density);
                // With screenHeight 1600, an action font of 48 and density 3 (offset 24), the
                // baseline is 800 + 48 + 24 = 872.
                textBaselineY = this.screenHeight / 2 + actionFontSize + countdownOffset;
            }

            // Stays true outside auto mode or without a listener, so the gyroscope icon then shows
            // as on.
            boolean angleOk = true;

            synchronized (this) {
                // In auto mode, the countdown depends only on the device being level and on both
                // angle thresholds, not on corner alignment; losing any of them cancels a running
                // timer at once.
                if (cameraMode == 0 && gyroscopeListener != null) {
                    angleOk = gyroscopeListener.isLevel();
                    if (!angleOk || horizontalAngle < 64.0f || verticalAngle < 46.0f) {
                        // cancel
                        if (countdownTimer != null) {
                            countdownTimer.timer.cancel();
                            countdownTimer = null;
                        }
                    }
                    else if (countdownTimer == null) {
                        // start
                        countdownTimer = new CountdownTimer(depositCallback);
                    }
                }

                // draw horizontal angle
                int x = this.screenWidth -
                        lightbulbBitmap.getWidth() -
                        (int) (4.0f * density);
                if (horizontalAngle >= 64.0f)
                    canvas.drawBitmap(lightbulbBitmap, x, hintY, paint);
                else
                    canvas.drawBitmap(lightbulbOffBitmap, x, hintY, paint);

                // draw vertical angle
                x = x - focusBitmap.getWidth() - (int)(4.0f * density);
                if (verticalAngle >= 46.0f)
                    canvas.drawBitmap(focusBitmap, x, hintY, paint);
                else
                    canvas.drawBitmap(focusOffBitmap, x, hintY, paint);

                // draw gyroscope angle
                x = x - focusBitmap.getWidth() - (int)(4.0f * density);
                if (angleOk) {
                    canvas.drawBitmap(gyroscopeBitmap, x, hintY, paint);
                }
                else {
                    canvas.drawBitmap(gyroscopeOffBitmap, x, hintY, paint);
                }

                // don't check alignment while level but light or focus angle is not correct
                if (angleOk && (verticalAngle < 46.0f || horizontalAngle < 64.0f))
                    return;

                // count corners
                int cornerCount = 0;
                // With inner left 200 and top 180, a top-left corner at (150,100) counts, but one
                // at (250,100) does not.
                if (corners.topLeft.x > 0 && corners.topLeft.y > 0 &&
                        corners.topLeft.x <= innerRect.left && corners.topLeft.y <= innerRect.top)
                    cornerCount++;
                if (corners.bottomLeft.x > 0 && corners.bottomLeft.y > 0 &&
                        corners.bottomLeft.x <= innerRect.left && corners.bottomLeft.y >= innerRect.bottom)
                    cornerCount++;
                if (corners.topRight.x > 0 && corners.topRight.y > 0 &&
                        corners.topRight.x >= innerRect.right && corners.topRight.y <= innerRect.top)
                    cornerCount++;
                if (corners.bottomRight.x > 0 && corners.bottomRight.y > 0 &&
                        corners.bottomRight.x >= innerRect.right && corners.bottomRight.y >= innerRect.bottom)
                    cornerCount++;

                if (messageEnabled) {

                    // detect angle
                    double angleD = CornerTracker.calculateAngle(corners.topLeft, corners.topRight, corners.bottomLeft);
                    double angleC = CornerTracker.calculateAngle(corners.topRight, corners.topLeft, corners.bottomRight);
                    double angleA = CornerTracker.calculateAngle(corners.bottomLeft, corners.topLeft, corners.bottomRight);
                    double angleB = CornerTracker.calculateAngle(corners.bottomRight, corners.topRight, corners.bottomLeft);

                    boolean aligned = cornerCount == 4 && (angleD >= 85.0 && angleD <= 95.0) &&
                            (angleC >= 85.0 && angleC <= 95.0) && (angleB >= 85.0 && angleB <= 95.0) &&
                            (angleA >= 85.0 && angleA <= 95.0);

                    // cancel
                    if (!aligned) {
                        this.setContentDescription(alignCheckMessage);
                        // When not aligned, manual mode and auto mode without a countdown draw
                        // nothing more; a running countdown shows the cancel text and keeps its
                        // digits.
                        if (cameraMode == 1 || (cameraMode == 0 && countdownTimer == null))
                            return;
                        if (cameraMode == 0) {
                            setCancelTextPaint();
                            canvas.drawText(autoCancelText, this.screenWidth / 2.0f,
                                    textBaselineY, paint);
                        }
                    }

                    if (cameraMode == 0 && countdownTimer != null) {
                        // draw countdown
                        setCountdownTextPaint();
                        // Digits sit 8 dp above the vertical centre, clear of the text baseline
                        // below it.
                        canvas.drawText(String.format(Locale.US, "%d", countdownTimer.secondsLeft),
                                this.screenWidth / 2.0f, this.screenHeight / 2.0f - countdownOffset, paint);
                    }

                    // draw box
                    if (aligned) {

                        this.setContentDescription(cameraMode == 0 ? autoMessage : manualMessage);

                        // status message
                        if (statusMessage.length() > 0 && (countdownTimer != null || config.dirtyFlag || capturing)) {
                            setActionTextPaint();
                            canvas.drawText(statusMessage, this.screenWidth / 2.0f, textBaselineY, paint);
                        }

                        // The hint image is centred horizontally and sits above the centre line,
                        // and is hidden while digits are shown.
                        if (hintBitmap != null && countdownTimer == null && (config.dirtyFlag || capturing)) {
                            canvas.drawBitmap(hintBitmap,
                                    this.screenWidth / 2.0f - hintBitmap.getWidth() / 2.0f,
                                    this.screenHeight / 2.0f - hintBitmap.getHeight() - countdownOffset,
                                    paint);
                        }

                        // shade corners
                        paint.setColor(cornerFillColor);
                        paint.setStyle(Paint.Style.FILL);

                        // set corner paths
                        cornerPath.reset();
                        cornerPath.moveTo(corners.topLeft.x, corners.topLeft.y);
                        cornerPath.lineTo(corners.topRight.x, corners.topRight.y);
                        cornerPath.lineTo(corners.bottomRight.x, corners.bottomRight.y);
                        cornerPath.lineTo(corners.bottomLeft.x, corners.bottomLeft.y);
                        cornerPath.lineTo(corners.topLeft.x, corners.topLeft.y);
                        cornerPath.close();

                        // Clipping out the document quad makes the frame rectangle fill shade only
                        // the area around the document; the clip stays in force for the outline
                        // drawn below.
                        canvas.clipPath(cornerPath, Region.Op.DIFFERENCE);
                        canvas.drawPath(maskPath, paint);

                        // draw stroke
                        paint.setColor(cornerStrokeColor);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(strokeWidth);

                        // set corner paths
                        float halfStroke = strokeWidth / 2.0f;
                        cornerPath.reset();
                        cornerPath.moveTo(corners.topLeft.x - halfStroke, corners.topLeft.y - halfStroke);
                        cornerPath.lineTo(corners.topRight.x + halfStroke, corners.topRight.y - halfStroke);
                        cornerPath.lineTo(corners.bottomRight.x + halfStroke, corners.bottomRight.y + halfStroke);
                        cornerPath.lineTo(corners.bottomLeft.x - halfStroke, corners.bottomLeft.y + halfStroke);
                        cornerPath.lineTo(corners.topLeft.x - halfStroke, corners.topLeft.y - halfStroke);
                        cornerPath.close();
                        canvas.drawPath(cornerPath, paint);
                    }
                    else if (cameraMode == 0 && countdownTimer != null) {
                        // draw countdown
                        paint.setColor(Color.YELLOW);
                        paint.setTextSize(countdownFontSize);
                        canvas.drawText(String.format(Locale.US, "%d", countdownTimer.secondsLeft),
                                this.screenWidth / 2.0f, this.screenHeight / 2.0f - countdownOffset, paint);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        super.onDraw(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs.
        setMeasuredDimension(this.screenWidth, this.screenHeight);
    }

    public void setEnableTouch() {
        touchEnabled = true;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Events are still consumed while touch is disabled, so nothing beneath the overlay
        // receives them.
        if (!touchEnabled)
            return true;

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownPoint.x = (int)motionEvent.getX();
                touchDownPoint.y = (int)motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A tap is accepted only if it went down strictly inside the frame and moved at
                // most 12 dp on each axis before release: at density 3 that is 36 px.
                if (touchDownPoint.x > frameLeft && touchDownPoint.x < frameRight &&
                        touchDownPoint.y > frameTop && touchDownPoint.y < frameBottom &&
                        Math.abs(touchDownPoint.x - (int)motionEvent.getX()) <= 12.0f * density &&
                        Math.abs(touchDownPoint.y - (int)motionEvent.getY()) <= 12.0f * density) {
                    // Disabling touch allows one capture per tap until setEnableTouch is called.
                    touchEnabled = false;
                    showTakingPicture();
                    performClick();
                    // focus
                    activity.focusAtPoint(motionEvent);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A following up event without a new down then fails the x > frameLeft test
                // whenever frameLeft is not negative.
                touchDownPoint.x = touchDownPoint.y = 0;
                break;
        }

        return true;
    }

    @Override
    public final boolean performClick() {
        // Runs the standard click handling, such as accessibility events, even though the tap
        // itself was handled in onTouch.
        super.performClick();
        return true;
    }

    public void setCameraMode(int cameraMode) {
        switch (cameraMode) {
            // automatic capture
            case 0:
                messageEnabled = true;
                statusMessage = activity.getResources().getString(R.string.rdc_camera_auto_message);
                hintBitmap = BitmapUtils.decodeScaled(activity,R.drawable.rdc_hold_steady,
                        (int)(64.0f * density), (int)(64.0f * density));
                touchEnabled = false;
                startGyroscope();
                break;
            // manual capture by touch
            case 1:
                messageEnabled = true;
                statusMessage = activity.getResources().getString(R.string.rdc_camera_manual_message);
                hintBitmap = BitmapUtils.decodeScaled(activity,R.drawable.rdc_touch_app,
                        (int)(64.0f * density), (int)(64.0f * density));
                touchEnabled = true;
                stopGyroscope();
                break;
            case 2:
                // Leaving auto mode for mode 2 keeps its message and hint, so the auto status can
                // still be drawn.
                if (this.cameraMode != 0) {
                    messageEnabled = false;
                    statusMessage = "";
                }
                touchEnabled = false;
                stopGyroscope();
                break;
        }

        // Values outside 0 to 2 match no case but are still stored, leaving the other settings
        // unchanged.
        this.cameraMode = cameraMode;
        capturing = false;

        // Any mode change cancels a pending countdown, so a timer from the old mode can never fire
        // the capture callback.
        synchronized (this) {
            if (countdownTimer != null) {
                countdownTimer.timer.cancel();
                countdownTimer = null;
            }
        }

        this.invalidate();
    }
}
