/*
 * Shows a downsampled preview of the captured check image while a background image-processing
 * service works on it, then hands off to the review screen. onActivityCreated sets up the
 * controls, decodes the preview, starts the service and arms a 40-second timeout. A result intent
 * goes through finishProcessing, and launchReview opens ReviewSnapActivity and finishes the host.
 * If the timeout fires first, the handler sends a general error to the review screen and stops the
 * service. The paused, resumePending and pendingIntent fields hold back a result that arrives
 * while paused until onResume.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.ReviewSnapActivity;
import com.banking.bankinglibrary.controller.RdcCaptureActivity;
import com.banking.bankinglibrary.properties.PropertyFactory;
import com.banking.bankinglibrary.services.AlvetecImageProcessorService;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.PrefsStore;

import s3.ConfigCallback;

import app.session.SessionManager;

import java.util.Timer;
import java.util.TimerTask;

public class VertifyImageProcessingFragment extends RdcCaptureActivity implements ConfigCallback {
    /**
     * Static, and cancelled in onDestroy so a recreated fragment schedules its own timeout.
     * onActivityCreated schedules a new timer only while this is null, and the timer task,
     * finishProcessing and onDestroy reset it.
     */
    public static Timer timeoutTimer;
    /**
     * Holds a result that arrived while paused; onResume replays it.
     */
    public Intent pendingIntent;
    public ImageButton flashButton;
    public SwitchCompat cameraModeSwitch;
    public ImageView previewView;
    public Bitmap previewBitmap;
    public boolean resumePending;
    public boolean paused;
    public int checkSide;
    // Set once a result arrives or the fragment is destroyed, so a late timeout does nothing.
    private boolean timeoutDisarmed;
    // Reports a general processing error when the timeout fires.
    public final Handler timeoutHandler3 = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            if (timeoutDisarmed) {
                return;
            }
            // The timer task only posts message 0, so this code runs on the looper of the thread
            // that created the fragment rather than on the Timer thread.
            Intent intent = new Intent();
            intent.putExtra("KEY_CHECK_SIDE", checkSide);
            intent.putExtra("KEY_PROCESS_VERTIFY_ERROR", new String[]{"General"});
            launchReview(intent);
            getActivity().stopService(new Intent(getAppContext(), AlvetecImageProcessorService.class));
        }
    };

    public final void finishProcessing(Intent intent) {
        Utils.logIfEnabled();
        // Disarming before launching means a timeout message already queued returns early instead
        // of opening a second review screen.
        timeoutDisarmed = true;
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (!paused) {
            launchReview(intent);
        } else {
            // An activity is not started while paused: the intent waits here, and onResume calls
            // this method again once paused is false.
            pendingIntent = intent;
            resumePending = true;
        }
    }

    public final void launchReview(Intent intent) {
        intent.putExtra("KEY_IMAGE_PROCESSED", false);
        intent.setAction("KEY_PROCESS_IMAGE");
        intent.setClass(getAppContext(), ReviewSnapActivity.class);
        // Clearing the session callback stops further results from reaching this fragment after it
        // hands off and finishes.
        SessionManager.getInstance().configCallback = null;
        clearDialogState();
        startActivity(intent);
        finishActivity();
    }

    @Override
    public final boolean onKeyAction(int keyCode, KeyEvent event) {
        // Back is always consumed, so it does nothing while processing runs; other keys fall
        // through to the superclass.
        return (keyCode == KeyEvent.KEYCODE_BACK) || super.onKeyAction(keyCode, event);
    }

    @Override
    public final void onActivityCreated(Bundle savedData) {
        super.onActivityCreated(savedData);
        getActivityWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Rect previewRect = PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC).previewRect;
        previewView = (ImageView) view.findViewById(R.id.preview);
        previewView.setMinimumWidth(previewRect.width());
        previewView.setMinimumHeight(previewRect.height());
        flashButton = (ImageButton) findViewByIdSafe(R.id.flash_button);
        cameraModeSwitch = (SwitchCompat) findViewByIdSafe(R.id.rdc_camera_mode);
        int cameraMode = PrefsStore.getInt("rdc_camera_mode");
        int flashMode = PrefsStore.getInt("RDC_flash_mode");
        if (cameraModeSwitch != null) {
            // Stored camera mode 0 shows the switch on; any other value shows it off.
            cameraModeSwitch.setChecked(cameraMode == 0);
        }
        int flashIconId;
        switch (flashMode) {
            case 0:
                flashIconId = R.drawable.icon_flash_off;
                break;
            case 1:
                flashIconId = R.drawable.icon_flash_automatic;
                break;
            case 2:
                flashIconId = R.drawable.icon_flash_on;
                break;
            // Flash modes outside 0 to 2 fall back to the flash-off icon.
            default:
                flashIconId = R.drawable.icon_flash_off;
        }
        flashButton.setImageDrawable(ContextCompat.getDrawable(hostContext, flashIconId));
        sendResultToHost(102);
        getActivity();
        SessionManager.getInstance().configCallback = this;
        // Drops a bitmap left from an earlier call before decoding a new one, so two full previews
        // are not held at once.
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
            System.gc();
        }
        byte[] imageBytes = CameraFragment.imageBytes;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outHeight and outWidth and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
        int sampleHeight = options.outHeight;
        int sampleWidth = options.outWidth;
        // Downsample the preview to roughly 512x384.
        int sampleSize = 1;
        if (sampleHeight > 384 || sampleWidth > 512) {
            int sampleRatioH = Math.round((float) sampleHeight / (float) 384);
            int sampleRatioW = Math.round((float) sampleWidth / (float) 512);
            // Takes the smaller of the two rounded ratios. For a 4000-wide, 3000-high image both
            // are round(7.8125) = 8, giving about 500x375; BitmapFactory rounds any sample size
            // down to a power of two.
            sampleSize = sampleRatioH < sampleRatioW ? sampleRatioH : sampleRatioW;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        previewBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
        previewView.setImageBitmap(previewBitmap);
        Intent activityIntent = getActivityIntent();
        checkSide = activityIntent.getIntExtra("KEY_CHECK_SIDE", 1001);
        Intent serviceIntent = new Intent(getAppContext(), AlvetecImageProcessorService.class);
        serviceIntent.putExtra("KEY_CHECK_SIDE", checkSide);
        // Only side 1002 passes the crop rectangle from the launching intent on to the service.
        if (checkSide == 1002) {
            serviceIntent.putExtra("KEY_RECT_CHECK", getActivityIntent().getIntArrayExtra("KEY_RECT_CHECK"));
        }
        startBackgroundService(serviceIntent);
        // Because the timer is static and is only created while null, a second call before the
        // first timeout or teardown keeps the running timer instead of arming another.
        if (timeoutTimer == null) {
            timeoutTimer = new Timer();
            timeoutTimer.schedule(new TimerTask() {
                @Override
                public final void run() {
                    // Runs on the Timer thread: it clears the static reference and the session
                    // callback, then hands the UI work to the handler.
                    timeoutTimer = null;
                    SessionManager.getInstance().configCallback = null;
                    timeoutHandler3.sendEmptyMessage(0);
                }
            }, 40000L);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedData) {
        view = wrapInflater(inflater).inflate(R.layout.vertify_processing_layout, null);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        timeoutDisarmed = true;
        // Drops a timeout message that is already posted but not yet handled, in addition to
        // cancelling the timer.
        timeoutHandler3.removeMessages(0);
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
            System.gc();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        paused = false;
        // Replays a result that finishProcessing deferred while the fragment was paused.
        if (resumePending) {
            finishProcessing(pendingIntent);
        }
    }
}
