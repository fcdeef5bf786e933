/*
 * Runs the camera screen that captures the front or back of a check, as a state machine in
 * setUxState driven by button listeners and EventBus events. onCreate reads the job settings JSON
 * from the host activity's intent to choose the side and capture mode, then checks camera
 * permission. onActivityCreated binds the views and handlers and enters UX_INITIALIZING, which
 * passes through the tutorial checks and then adds a MiSnapFragment. Events from that camera
 * fragment update hints, the outline overlay and the flash button. Every exit calls
 * requestShutdown, which stores a reason code that the OnShutdownEvent handler uses to pick the
 * next state; a capture ends by opening ReviewSnapActivity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaActionSound;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.banking.AccessibilityAnnouncer;
import app.banking.AccessibilityUtils;
import app.banking.MiSnapSettings;
import app.banking.PermissionUtils;
import app.session.SessionManager;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.ReviewSnapActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.MisnapCheckBackTutorialDialog;
import com.banking.bankinglibrary.components.BorderOverlayImageView;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.utils.Utils;
import com.miteksystems.misnap.analyzer.MiSnapAnalyzerResult;
import com.miteksystems.misnap.events.AutoFocusOnceEvent;
import com.miteksystems.misnap.events.CaptureCurrentFrameEvent;
import com.miteksystems.misnap.events.OnAutoFocusedOnceEvent;
import com.miteksystems.misnap.events.OnCapturedFrameEvent;
import com.miteksystems.misnap.events.OnShutdownEvent;
import com.miteksystems.misnap.events.OnStartedEvent;
import com.miteksystems.misnap.events.OnTorchStateEvent;
import com.miteksystems.misnap.events.ShutdownEvent;
import com.miteksystems.misnap.events.TextToSpeechEvent;
import com.miteksystems.misnap.events.TorchStateEvent;
import com.miteksystems.misnap.params.DocType;
import com.miteksystems.misnapcontroller.MiSnapFragment;

import events.CheckBackTutorialClosedEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views, flags and handlers are public fields because the anonymous listeners, the bus handlers
 * and the static handler classes below all read and write them; the static handlers reach this
 * fragment only through a weak reference.
 */
public class MiSnapWorkflowFragment extends BankingFragment {

    /**
     * The host activity's intent, set in onCreate. It supplies the job settings, image format,
     * compression, endorsement text and tutorial flags, and it is the intent that
     * MiSnapSettings.setAutoCaptureJob and setManualCaptureJob rewrite when the mode changes.
     */
    public Intent intent;
    /**
     * Review intent built by a successful capture. If it is non-null when
     * UX_FINISH_MISNAP_WORKFLOW runs, the review screen is started instead of a cancel result
     * being returned. Every UX_INITIALIZING clears it.
     */
    public Intent pendingIntent;

    /**
     * Several states are pass-through. UX_INITIALIZING goes to UX_TUTORIAL, which goes to a
     * first-time tutorial or to UX_START_MISNAP_CAPTURE. UX_VIDEO_HELP and UX_MANUAL_HELP go to
     * the matching first-time tutorial. UX_MISNAP_IS_ACTIVE is entered only from OnStartedEvent.
     */
    public enum UXStateEnum{
        UX_UNINITIALIZED,
        UX_REQUEST_PERMISSIONS,
        UX_INITIALIZING,
        UX_TUTORIAL,
        UX_FIRST_TIME_VIDEO_TUTORIAL,
        UX_FIRST_TIME_MANUAL_TUTORIAL,
        UX_FIRST_TIME_CHECK_BACK_TUTORIAL,
        UX_START_MISNAP_CAPTURE,
        UX_MISNAP_IS_ACTIVE,
        UX_VIDEO_TIMEOUT,
        UX_VIDEO_HELP,
        UX_MANUAL_HELP,
        UX_FINISH_MISNAP_WORKFLOW
    }

    /**
     * True means that tutorial still has to be shown before capture. Dismissing the tutorial
     * clears its flag. The flags go back to the caller in the result or review extras, so a
     * tutorial that has been dismissed stays off on the next capture.
     */
    public boolean autoTutorial;
    public boolean manualTutorial;
    public boolean checkBackTutorial;

    /**
     * Last state passed to setUxState. The hint, overlay and flash methods act only while it is
     * UX_MISNAP_IS_ACTIVE.
     */
    public UXStateEnum uxState;
    public DocType docType;
    /**
     * Loaded in UX_UNINITIALIZED or onStart and released in onStop. The capture handler plays it
     * only when the ringer is in normal mode.
     */
    public MediaActionSound shutterSound;

    // Image views
    public ImageView ghostImage;
    public TextView docTypeText;
    public TextView hintBubble;

    public ImageView flashImage;

    public View closeImage;
    public View infoImage;

    // Switch
    public View autoCaptureSwitchLayout;
    public TextView autoCaptureSwitchText;
    public SwitchCompat autoCaptureSwitch;

    // Check Back hints
    public View checkBackHint;

    // Auto Capture Failure timeout buttons
    public View noAutoCaptureLayout;
    public View timeoutButtonLayout;

    /**
     * hintHandler clears hints when its timer fires. timeoutHandler2 ends an auto-capture attempt
     * that runs too long. Both are created once and get a fresh weak reference to the fragment in
     * onActivityCreated.
     */
    public HintHandler hintHandler;
    public TimeoutHandler timeoutHandler2;

    /**
     * Raw map from frame check to its hint texts, built in UX_UNINITIALIZED. It is a HashMap, so
     * the analyzer handler sees the checks in hash order rather than insertion order, and that
     * order decides which failing check's hint is shown.
     */
    public HashMap checkMessages;
    /**
     * How long a timed hint stays on screen: 3000 ms when accessibility is on and 2000 ms
     * otherwise.
     */
    public int hintDelayMs;

    public TtsHelper ttsHelper;
    /**
     * Why the camera is being shut down, read by the OnShutdownEvent handler: 0 captured, 1 help,
     * 2 auto-capture timeout, 3 mode switch, 4 cancel or back. -1 means no shutdown was requested
     * here.
     */
    public int pendingShutdownReason;
    /**
     * Counts auto-capture timeouts. The first auto attempt gets a 20 s limit and later attempts
     * get 30 s.
     */
    public int retryCount;
    /**
     * Shared announcer; onActivityCreated stamps its startTime with the current time.
     */
    public final AccessibilityAnnouncer startTimer = AccessibilityAnnouncer.getInstance();

    /**
     * Autofocus tries since the last tap. The second failed try gives up and shows the manual
     * hint.
     */
    public int focusAttempts;
    /**
     * flashOn and supportsFlash are overwritten by OnTorchStateEvent. A -1 torch state clears
     * supportsFlash, which hides the flash button.
     */
    public boolean flashOn;
    public boolean supportsFlash;
    /**
     * Limits the back-of-check endorsement hint to one showing per fragment instance; only
     * onCreate resets it.
     */
    public boolean endorseHintShown;
    /**
     * Message code posted to hintHandler to clear the hint. HintHandler compares against the same
     * literal value.
     */
    public static final int MSG_CLEAR_HINT = 99999;

    // Fragments
    public MiSnapFragment miSnapFragment;
    /**
     * Set from the moment a frame is captured until the next UX_MISNAP_IS_ACTIVE. While it is set,
     * the help button and the auto-capture timeout do nothing, so a capture in progress is not
     * shut down for another reason.
     */
    public boolean capturing;

    public static final int zero = 0;

    /**
     * Used on the timeout screen. It hides the timeout buttons, rewrites the intent for auto
     * capture (keeping the current flash choice) and restarts from UX_INITIALIZING, which adds a
     * new camera fragment.
     */
    public final View.OnClickListener retryAutoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resetTimeoutLayout(MiSnapWorkflowFragment.this);
            MiSnapSettings.setAutoCaptureJob(intent, flashOn);
            setUxState(UXStateEnum.UX_INITIALIZING);
        }
    };

    /**
     * Same as the retry listener, except that the intent is rewritten for manual capture, so the
     * restarted camera waits for taps.
     */
    public final View.OnClickListener gotoManualListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resetTimeoutLayout(MiSnapWorkflowFragment.this);
            MiSnapSettings.setManualCaptureJob(intent, flashOn);
            setUxState(UXStateEnum.UX_INITIALIZING);
        }
    };

    /**
     * Installed on the root view in manual mode. A tap resets the focus count, blocks further taps
     * until showManualHint re-enables them, shows the hold-steady hint and asks the camera for one
     * autofocus. The OnAutoFocusedOnceEvent handler then captures or retries.
     */
    public final View.OnClickListener autoFocusListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clearHint();
            focusAttempts = zero;
            view.setClickable(false);
            setGhostImageVisible(false);

            showHint(R.string.misnap_hold_steady, R.string.misnap_failure_reason_sharpness, hintDelayMs);
            EventBus.getDefault().post(new AutoFocusOnceEvent());
        }
    };

    /**
     * Flips the local flag and asks the camera to set the torch. The camera's OnTorchStateEvent
     * reply overwrites flashOn with the real state.
     */
    public final View.OnClickListener flashToggleListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            flashOn = !flashOn;
            EventBus.getDefault().post(new TorchStateEvent("SET", flashOn));
        }
    };

    /**
     * Reason 4 makes the shutdown handler finish the workflow with a cancel result.
     */
    public final View.OnClickListener cancelListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestShutdown(4);
        }
    };

    /**
     * Ignored while a capture is in progress. Otherwise it does what requestShutdown(1) does, but
     * it tags the event "help_button"; the shutdown handler then shows the tutorial that matches
     * the side and mode.
     */
    public final View.OnClickListener helpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!capturing) {
                timeoutHandler2.removeMessages(90);
                pendingShutdownReason = 1;
                EventBus.getDefault().post(new ShutdownEvent(1, "help_button"));
            }
        }
    };

    /**
     * captureMode 2 is auto and 1 is manual. Reason 3 makes the shutdown handler return to
     * UX_INITIALIZING, and the restarted camera uses the job this listener writes into the intent.
     * UX_INITIALIZING detaches this listener while it syncs the switch, so that sync does not
     * trigger another restart.
     */
    public final CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener () {
        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            MiSnapSettings.captureMode = isChecked ? 2 : 1;
            requestShutdown(3);
            updateAutoCaptureLabels(isChecked);

            if (isChecked) {
                MiSnapSettings.setAutoCaptureJob(intent, flashOn);
            } else {
                MiSnapSettings.setManualCaptureJob(intent, flashOn);
            }
        }
    };

    /**
     * Frames reported outside the active state are ignored. Otherwise the handler marks the
     * capture, gives sound, vibration and accessibility feedback, re-encodes the frame, builds the
     * review intent and asks for a reason-0 shutdown. The review screen opens only after the
     * camera confirms the shutdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final OnCapturedFrameEvent onCapturedFrameEvent) {
        if (UXStateEnum.UX_MISNAP_IS_ACTIVE != uxState) {
            Utils.logDebug();
            return;
        }
        clearHint();
        capturing = true;

        byte[] byteArrayExtra;
        // The raw frame bytes that the camera fragment puts in its result intent.
        byteArrayExtra = onCapturedFrameEvent.returnIntent.getByteArrayExtra("com.miteksystems.misnap.PICTURE");
        Utils.logDebug();
        AudioManager audioManager = (AudioManager) getSystemServiceSafe(Context.AUDIO_SERVICE);
        // The shutter sound plays only in normal ringer mode, so silent and vibrate modes stay
        // quiet; the vibration below still confirms the capture.
        if (shutterSound != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            shutterSound.play(MediaActionSound.SHUTTER_CLICK);
        }

        // Vibrate to confirm the capture
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if(vibrator != null) {
            // Pattern: start at once, vibrate 100 ms, pause 100 ms, vibrate 200 ms; -1 means the
            // pattern does not repeat.
            vibrator.vibrate(new long[] {0,100,100,200}, -1);
        }
        AccessibilityUtils.announce(getActivity(), Utils.getStringResource(R.string.image_captured_accessible));


        FragmentActivity activity = getActivity();

        // Side code sent as KEY_CHECK_SIDE: 1002 for the back and 1001 for the front.
        int extra_check_side;
        if ("CheckBack".equals(docType.toString())) {
            extra_check_side = 1002;
        } else {
            extra_check_side = 1001;
        }

        String compressionQuality = intent.getStringExtra("KEY_ENSENTA_COMPRESSION_QUALITY");
        String imageFormat = intent.getStringExtra("KEY_ENSENTA_IMAGE_FORMAT");

        Intent reviewIntent = new Intent(activity, ReviewSnapActivity.class);

        // If decoding itself runs out of memory, the raw frame bytes are still sent. If memory
        // runs out after the reference is dropped, KEY_IMAGE_DATA is null. Either way
        // KEY_IMAGE_PROCESS_ERROR 100 tells the review screen. An IOException can come only from
        // close, after the encoded bytes are taken.
        try {
            System.gc();
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArrayExtra, zero, byteArrayExtra.length);
            // Drops this reference to the raw frame so its memory can be reclaimed while the
            // bitmap is re-encoded.
            byteArrayExtra = null;

            if (1002 == extra_check_side) {
                bitmap = Bitmap.createBitmap(bitmap, zero, zero, bitmap.getWidth(), bitmap.getHeight(), null, true);
            }

            // The quality extra is a fraction. For example "0.85" becomes 85, which is the 0 to
            // 100 scale that Bitmap.compress expects. A missing one encodes at full quality (100).
            int quality = compressionQuality == null ? 100 : (int) (100.0f * Float.parseFloat(compressionQuality));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so Bitmap.compress ignores the quality value for it. Any other or
            // missing format is encoded as JPEG.
            if ("PNG".equalsIgnoreCase(imageFormat)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, byteArrayOutputStream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            }
            byteArrayExtra = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            // Frees the pixel memory now that the encoded bytes are held.
            bitmap.recycle();
        } catch (OutOfMemoryError e) {
            e.getMessage();
            Utils.logDebug();
            reviewIntent.putExtra("KEY_IMAGE_PROCESS_ERROR", 100);
        } catch (IOException e2) {
            e2.getMessage();
            Utils.logDebug();
        }

        // The review intent echoes the mode, the tutorial flags and the flash state (2 on, 0 off),
        // so a later capture screen can start with the same choices.
        reviewIntent.putExtra("KEY_CHECK_SIDE", extra_check_side);
        reviewIntent.putExtra("KEY_IMAGE_PROCESSED", false);
        reviewIntent.putExtra("KEY_IMAGE_DATA", byteArrayExtra);
        reviewIntent.setAction("KEY_PROCESS_IMAGE");
        reviewIntent.putExtra("KEY_MISNAP_MISNAP_AUTO_MODE", MiSnapSettings.isAutoCaptureMode());
        reviewIntent.putExtra("KEY_MISNAP_AUTO_TUTORIAL", autoTutorial);
        reviewIntent.putExtra("KEY_MISNAP_MANUAL_TUTORIAL", manualTutorial);
        reviewIntent.putExtra("KEY_MISNAP_CHECK_BACK_TUTORIAL", checkBackTutorial);
        reviewIntent.putExtra("KEY_MISNAP_FLASH_MODE", flashOn ? 2 : 0);


        // Stored rather than started. UX_FINISH_MISNAP_WORKFLOW starts it once the OnShutdownEvent
        // for reason 0 arrives.
        this.pendingIntent = reviewIntent;
        requestShutdown(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final OnTorchStateEvent torchStateEvent) {
        // Torch state 1 is on and 0 is off. -1 means the device has no torch, so the flash button
        // is also hidden.
        switch (torchStateEvent.currentTorchState) {
            case 1:
                flashOn = true;
                break;
            case 0:
                flashOn = false;
                break;
            case -1:
                flashOn = false;
                supportsFlash = false;
                break;
        }

        // The button is refreshed only while capture is active; entering UX_MISNAP_IS_ACTIVE
        // refreshes it as well.
        if (UXStateEnum.UX_MISNAP_IS_ACTIVE == uxState) {
            updateFlashButton();
        }
    }

    /**
     * A focused result captures the frame. The first failure retries once, and the second failure
     * gives up. Example: the tap sets the count to 0; a failure makes it 1 and 2 > 1 retries;
     * another failure makes it 2, so showManualHint re-enables tapping.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final OnAutoFocusedOnceEvent onAutoFocusedOnceEvent) {
        this.focusAttempts++;
        if (onAutoFocusedOnceEvent.isFocused) {
            EventBus.getDefault().post(new CaptureCurrentFrameEvent());
        } else if (2 > focusAttempts) {
            EventBus.getDefault().post(new AutoFocusOnceEvent());
        } else {
            showManualHint();
        }
    }

    /**
     * Maps the reason saved by requestShutdown to the next state. Each handled reason first
     * removes the camera fragment and hides the controls through resetCaptureViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final OnShutdownEvent onShutdownEvent) {
        UXStateEnum uXStateEnum;

        switch (pendingShutdownReason) {
            case 0:
                resetCaptureViews();
                setUxState(UXStateEnum.UX_FINISH_MISNAP_WORKFLOW);
                break;
            case 1:
                resetCaptureViews();
                // On the front, help opens the tutorial for the current mode. On the back, help
                // always opens the check-back tutorial dialog, whatever the mode.
                if ("CheckFront".equals(docType.toString())) {
                    if (MiSnapSettings.isAutoCaptureMode()) {
                        uXStateEnum = UXStateEnum.UX_VIDEO_HELP;
                    } else {
                        uXStateEnum = UXStateEnum.UX_MANUAL_HELP;
                    }
                } else {
                    uXStateEnum = UXStateEnum.UX_FIRST_TIME_CHECK_BACK_TUTORIAL;
                }
                setUxState(uXStateEnum);
                break;
            case 2:
                resetCaptureViews();
                setUxState(UXStateEnum.UX_VIDEO_TIMEOUT);
                break;
            case 3:
                resetCaptureViews();
                setUxState(UXStateEnum.UX_INITIALIZING);
                break;
            case 4:
                resetCaptureViews();
                setUxState(UXStateEnum.UX_FINISH_MISNAP_WORKFLOW);
                break;
            default:
                break;
        }

        // Resetting to -1 means a later shutdown that was not requested through this fragment hits
        // the default case and changes nothing.
        pendingShutdownReason = -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final MiSnapAnalyzerResult miSnapAnalyzerResult) {
        // Live frame feedback applies only to auto capture. In manual mode hints come from the tap
        // and focus flow.
        if (!MiSnapSettings.isAutoCaptureMode()) {
            return;
        }

        final boolean checkPassed = miSnapAnalyzerResult.getCheckPassed(MiSnapAnalyzerResult.FrameChecks.FOUR_CORNER_CONFIDENCE);
        miSnapAnalyzerResult.getCheckPassed(MiSnapAnalyzerResult.FrameChecks.HORIZONTAL_MINFILL);
        final boolean checkPassed2 = miSnapAnalyzerResult.getCheckPassed(MiSnapAnalyzerResult.FrameChecks.MIN_PADDING);

        // When the four-corner and padding checks both pass, setGhostImageVisible(false) swaps the
        // outline to the blank drawable. Otherwise showGhostOverlay shows the front or back
        // outline.
        if (checkPassed && checkPassed2) {
            setGhostImageVisible(false);
        } else {
            showGhostOverlay();
        }

        // On the back of a check, the first analyzer result of an active session shows the
        // endorsement reminder. That reminder keeps hintShowing set for 8 s, which holds off the
        // frame hints below.
        showCheckBackHint();

        // At most one hint is shown per result, and none while a timed hint is still up. A check
        // is skipped if it passed, if it is glare while the corners fail, or if it is marked valid
        // while corners and padding pass. The first remaining check shows its hint.
        if (!hintHandler.hintShowing) {
            if (!this.checkMessages.isEmpty()) {
                for (final Map.Entry entry : (Set<Map.Entry>) this.checkMessages.entrySet()) {
                    final MiSnapSettings.FrameCheckResult checkResult = (MiSnapSettings.FrameCheckResult) entry.getValue();
                    if (MiSnapAnalyzerResult.FrameChecks.GLARE == checkResult.frameChecks && !checkPassed) {
                        continue;
                    }
                    if (checkResult.valid && checkPassed && checkPassed2) {
                        continue;
                    }
                    if (miSnapAnalyzerResult.getCheckPassed(checkResult.frameChecks)) {
                        continue;
                    }
                    showHint(checkResult.status, checkResult.quality, hintDelayMs);
                    break;
                }
            } else {
                hintBubble.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The camera is running. This is the only path into UX_MISNAP_IS_ACTIVE, so timers, hints and
     * controls start only after the camera has started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final OnStartedEvent onStartedEvent) {
        setUxState(UXStateEnum.UX_MISNAP_IS_ACTIVE);
        showGhostOverlay();
    }

    /**
     * The check-back tutorial closed. With its flag cleared, UX_TUTORIAL moves on to the next
     * tutorial that is still due, or to capture.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CheckBackTutorialClosedEvent event) {
        checkBackTutorial = false;
        setUxState(UXStateEnum.UX_TUTORIAL);
    }

    /**
     * Does nothing unless accessibility is on, because only then is a speech helper created. Any
     * speech still pending is cancelled, so only the latest text is spoken. It is posted as a
     * SpeakRunnable after the event's delay. An id of -1 means the event carries a literal string
     * instead of a resource id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final TextToSpeechEvent textToSpeechEvent) {
        final TtsHelper ttsHelper = this.ttsHelper;
        if (ttsHelper != null) {
            if (textToSpeechEvent.spokenTextId == -1) {
                final String spokenTextString = textToSpeechEvent.spokenTextString;
                final int delayMs = textToSpeechEvent.delayMs;
                if (ttsHelper.handler != null) {
                    ttsHelper.handler.removeCallbacksAndMessages(null);
                }
                if (ttsHelper.tts != null && spokenTextString != null) {
                    ttsHelper.handler.postDelayed((Runnable) new SpeakRunnable(ttsHelper, spokenTextString), (long) delayMs);
                }
            } else {
                final int spokenTextId = textToSpeechEvent.spokenTextId;
                final int delayMs2 = textToSpeechEvent.delayMs;
                final String string = hostContext.getResources().getString(spokenTextId);
                if (ttsHelper.handler != null) {
                    ttsHelper.handler.removeCallbacksAndMessages(null);
                }
                if (ttsHelper.tts != null && string != null) {
                    ttsHelper.handler.postDelayed((Runnable) new SpeakRunnable(ttsHelper, string), (long) delayMs2);
                }
            }
        }
    }

    /**
     * This fragment both posts and receives this event, when focus succeeds. Taps are blocked and
     * the manual-capture hint is shown with delay 0, so it has no auto-clear timer and does not
     * set hintShowing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CaptureCurrentFrameEvent captureCurrentFrameEvent) {
        clearHint();
        view.setClickable(false);
        setGhostImageVisible(false);
        showHint(R.string.misnap_manual_capture, R.string.misnap_manual_capture, 0);
    }

    /**
     * Hides the timeout screen and detaches its button listeners. UX_VIDEO_TIMEOUT attaches them
     * again on the next timeout.
     */
    public static void resetTimeoutLayout(final MiSnapWorkflowFragment miSnapWorkflowFragment) {
        miSnapWorkflowFragment.noAutoCaptureLayout.setVisibility(View.GONE);
        if (miSnapWorkflowFragment.timeoutButtonLayout != null) {
            miSnapWorkflowFragment.timeoutButtonLayout.setVisibility(View.GONE);
            ((Button) miSnapWorkflowFragment.timeoutButtonLayout.findViewById(R.id.Btn_retryAuto)).setOnClickListener((View.OnClickListener) null);
            ((Button) miSnapWorkflowFragment.timeoutButtonLayout.findViewById(R.id.Btn_gotoManual)).setOnClickListener((View.OnClickListener) null);
        }
    }

    /**
     * Cancels any pending clear message and hides both the hint bubble and the endorsement card,
     * so a stale timer cannot hide a hint shown later.
     */
    public final void clearHint() {
        hintHandler.removeMessages(MSG_CLEAR_HINT);
        hintHandler.hintShowing = false;
        if (hintBubble.getVisibility() == View.VISIBLE) {
            hintBubble.clearAnimation();
            hintBubble.setVisibility(View.GONE);
        }
        if (checkBackHint.getVisibility() == View.VISIBLE) {
            checkBackHint.clearAnimation();
            checkBackHint.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the camera fragment and nulls the reference. onKeyAction and TimeoutHandler check
     * that reference to tell whether a camera is running. The overlay controls are hidden here and
     * shown again when UX_MISNAP_IS_ACTIVE is entered.
     */
    public final void resetCaptureViews() {
        if (miSnapFragment != null) {
            final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            final androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(miSnapFragment);
            transaction.commit();
            miSnapFragment = null;
        }
        // Passing true always leaves the outline invisible.
        setGhostImageVisible(true);
        clearHint();
        flashImage.setVisibility(View.GONE);
        docTypeText.setVisibility(View.GONE);
        closeImage.setVisibility(View.GONE);
        closeImage.setClickable(false);
        closeImage.setOnClickListener((View.OnClickListener) null);
        infoImage.setVisibility(View.GONE);
        infoImage.setClickable(false);
        infoImage.setOnClickListener((View.OnClickListener) null);
        autoCaptureSwitchLayout.setVisibility(View.GONE);
    }

    /**
     * Runs only on the back of a check, only while active, and only once per instance. It shows
     * the endorsement card, speaks the reminder and endorsement text, and clears the card after 8
     * s. hintShowing stays set for those 8 s, so frame hints do not replace it.
     */
    public final void showCheckBackHint() {
        if (!"CheckBack".equals(docType.toString()) || endorseHintShown || UXStateEnum.UX_MISNAP_IS_ACTIVE != uxState) {
            return;
        }
        endorseHintShown = true;
        clearHint();
        checkBackHint.setVisibility(View.VISIBLE);
        final String s = Utils.getStringResource(R.string.remember_to_endorse) + "\n" + getEndorsementMessage();
        EventBus.getDefault().post(new TextToSpeechEvent(s));
        final Animation loadAnimation = AnimationUtils.loadAnimation((Context) getActivity(), R.anim.zoom_in);
        checkBackHint.setAnimation(loadAnimation);
        hintHandler.hintShowing = true;
        final Message message = new Message();
        message.what = MSG_CLEAR_HINT;
        hintHandler.sendMessageDelayed(message, 8000L);
    }

    /**
     * Does nothing unless capture is active. A positive delay schedules an auto-clear and sets
     * hintShowing, which stops the analyzer handler from replacing the hint. A delay of 0 leaves
     * the hint until something clears it and does not block other hints. The spoken text is the
     * second id, not the shown one.
     */
    public final void showHint(int status, int accessibilityText, int delay) {
        if (UXStateEnum.UX_MISNAP_IS_ACTIVE == uxState) {
            hintHandler.removeMessages(MSG_CLEAR_HINT);
            hintHandler.hintShowing = false;

            final TextView hintBubble = this.hintBubble;
            hintBubble.setText(status);
            hintBubble.setVisibility(View.VISIBLE);

            EventBus.getDefault().post(new TextToSpeechEvent(accessibilityText));

            final Animation loadAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
            this.hintBubble.setAnimation(loadAnimation);

            if (delay > 0) {
                hintHandler.hintShowing = true;

                final Message message = new Message();
                message.what = MSG_CLEAR_HINT;
                hintHandler.sendMessageDelayed(message, delay);
            }
        }
    }

    /**
     * Uses the caller's KEY_ENDORSEMENT_MESSAGE extra when it is present. When it is null or
     * empty, the default mobile-deposit text is formatted with the header string.
     */
    public final String getEndorsementMessage() {
        String endorsementMessage = intent.getStringExtra("KEY_ENDORSEMENT_MESSAGE");
        if (TextUtils.isEmpty(endorsementMessage)) {
            endorsementMessage = Utils.getFormattedString(R.string.print_mobile_deposit_only, Utils.getStringResource(R.string.IFF_Header_Text));
        }
        return endorsementMessage;
    }

    /**
     * Builds the tutorial dialogs that the UX_FIRST_TIME_* states request through showDialog: 91
     * for auto tips and 92 for manual tips. Other ids go to the superclass. The dialogs cannot be
     * cancelled, so OK is the only way out. OK clears that tutorial's flag and re-enters
     * UX_TUTORIAL, which moves to the next due tutorial or to capture.
     */
    @Override
    public final Dialog createDialog(int id) {
        clearDialogState();

        AlertDialog.Builder builder;
        View inflate;
        Dialog alertDialog;
        TextView textView;
        int string;

        switch (id) {
            default:
                alertDialog = super.createDialog(id);
                break;
            case 91:
                FragmentActivity activity = getActivity();

                builder = new AlertDialog.Builder(activity);
                inflate = LayoutInflater.from(getActivity()).inflate(R.layout.misnap_tutorial_dialog, (ViewGroup) getView(), false);
                ((TextView) inflate.findViewById(R.id.misnap_tutorial_text)).setText(R.string.misnap_auto_tips);

                ((Button) inflate.findViewById(R.id.misnap_tutorial_ok_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearDialogState();
                        autoTutorial = false;
                        setUxState(UXStateEnum.UX_TUTORIAL);
                    }
                });

                builder.setTitle((CharSequence) null);
                builder.setView(inflate);
                builder.setCancelable(false);
                alertDialog = builder.create();
                AccessibilityUtils.announce(activity, Utils.getStringResource(R.string.misnap_auto_tips));
                break;
            case 92:
                FragmentActivity activity2 = getActivity();
                AlertDialog.Builder builder2 = new AlertDialog.Builder(activity2);
                inflate = LayoutInflater.from(getActivity()).inflate(R.layout.misnap_tutorial_dialog, (ViewGroup) getView(), false);
                textView = (TextView) inflate.findViewById(R.id.misnap_tutorial_text);
                string = R.string.misnap_manual_tips;
                textView.setText(string);

                ((Button) inflate.findViewById(R.id.misnap_tutorial_ok_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearDialogState();
                        manualTutorial = false;
                        setUxState(UXStateEnum.UX_TUTORIAL);
                    }
                });

                builder2.setTitle((CharSequence) null);
                builder2.setView(inflate);
                builder2.setCancelable(false);
                alertDialog = builder2.create();
                AccessibilityUtils.announce(activity2, Utils.getStringResource(string));
                break;
        }

        return alertDialog;
    }


    /**
     * Records the state and then runs its entry action. Several entry actions call setUxState
     * again, so one call can chain through several states, and uxState ends as the last one
     * entered. Example: UX_INITIALIZING with no tutorials due ends in UX_START_MISNAP_CAPTURE.
     */
    public final void setUxState(UXStateEnum uxState){
        this.uxState = uxState;

        switch(uxState) {
            case UX_UNINITIALIZED:
                // Builds the table that maps each frame check to a hint. The second argument is
                // the text shown in the bubble, the third is the text spoken, and the last is the
                // flag that lets the analyzer handler skip the check once corners and padding
                // pass.
                checkMessages = new HashMap();

                checkMessages.put(MiSnapAnalyzerResult.FrameChecks.GLARE, new MiSnapSettings.FrameCheckResult(MiSnapAnalyzerResult.FrameChecks.GLARE, R.string.misnap_failure_reason_glare, R.string.misnap_glare, false));
                checkMessages.put(MiSnapAnalyzerResult.FrameChecks.LOW_CONTRAST, new MiSnapSettings.FrameCheckResult(MiSnapAnalyzerResult.FrameChecks.LOW_CONTRAST, R.string.misnap_failure_reason_low_contrast, R.string.misnap_low_contrast, true));
                checkMessages.put(MiSnapAnalyzerResult.FrameChecks.BUSY_BACKGROUND, new MiSnapSettings.FrameCheckResult(MiSnapAnalyzerResult.FrameChecks.BUSY_BACKGROUND, R.string.misnap_failure_reason_busy_background, R.string.misnap_busy_background, true));
                checkMessages.put(MiSnapAnalyzerResult.FrameChecks.MAX_SKEW_ANGLE, new MiSnapSettings.FrameCheckResult(MiSnapAnalyzerResult.FrameChecks.MAX_SKEW_ANGLE, R.string.misnap_failure_reason_skew_angle, R.string.misnap_hold_center, false));
                checkMessages.put(MiSnapAnalyzerResult.FrameChecks.ROTATION_ANGLE, new MiSnapSettings.FrameCheckResult(MiSnapAnalyzerResult.FrameChecks.ROTATION_ANGLE, R.string.misnap_failure_reason_rotation_angle, R.string.misnap_hold_center, false));
                checkMessages.put(MiSnapAnalyzerResult.FrameChecks.HORIZONTAL_MINFILL, new MiSnapSettings.FrameCheckResult(MiSnapAnalyzerResult.FrameChecks.HORIZONTAL_MINFILL, R.string.misnap_failure_reason_horizontal_min_fill, R.string.misnap_get_closer, false));
                checkMessages.put(MiSnapAnalyzerResult.FrameChecks.MIN_PADDING, new MiSnapSettings.FrameCheckResult(MiSnapAnalyzerResult.FrameChecks.MIN_PADDING, R.string.misnap_failure_reason_min_padding, R.string.misnap_too_close, false));
                checkMessages.put(MiSnapAnalyzerResult.FrameChecks.MAX_BRIGHTNESS, new MiSnapSettings.FrameCheckResult(MiSnapAnalyzerResult.FrameChecks.MAX_BRIGHTNESS, R.string.misnap_failure_reason_max_brightness, R.string.misnap_less_light, false));
                checkMessages.put(MiSnapAnalyzerResult.FrameChecks.MIN_BRIGHTNESS, new MiSnapSettings.FrameCheckResult(MiSnapAnalyzerResult.FrameChecks.MIN_BRIGHTNESS, R.string.misnap_failure_reason_min_brightness, R.string.misnap_more_light, false));
                // The wrong-document hints depend on the side, so the table must be built after
                // onCreate has set docType.
                checkMessages.put(MiSnapAnalyzerResult.FrameChecks.WRONG_DOCUMENT, new MiSnapSettings.FrameCheckResult(MiSnapAnalyzerResult.FrameChecks.WRONG_DOCUMENT, docType.isCheckBack() ? R.string.misnap_failure_reason_wrong_doc_check_back : R.string.misnap_failure_reason_wrong_doc_check_front, docType.isCheckBack() ? R.string.misnap_wrong_doc_check_back_expected : R.string.misnap_wrong_doc_check_front_expected, false));
                checkMessages.put(MiSnapAnalyzerResult.FrameChecks.SHARPNESS, new MiSnapSettings.FrameCheckResult(MiSnapAnalyzerResult.FrameChecks.SHARPNESS, R.string.misnap_failure_reason_sharpness, R.string.misnap_hold_steady, false));
                checkMessages.put(MiSnapAnalyzerResult.FrameChecks.FOUR_CORNER_CONFIDENCE, new MiSnapSettings.FrameCheckResult(MiSnapAnalyzerResult.FrameChecks.FOUR_CORNER_CONFIDENCE, R.string.misnap_failure_reason_four_corner_confidence, R.string.misnap_failure_reason_four_corner_confidence, false));

                // The shutter sound is first loaded here, once the camera is allowed; onStart
                // reloads it after the screen stops and returns.
                shutterSound = new MediaActionSound();
                shutterSound.load(MediaActionSound.SHUTTER_CLICK);
                break;
            case UX_REQUEST_PERMISSIONS:
                break;
            // Asks the camera for the torch state and syncs the switch to the current mode. The
            // switch listener is detached while setChecked runs, because setChecked would
            // otherwise fire the listener, which starts another shutdown and restart.
            case UX_INITIALIZING: {
                pendingIntent = null;

                EventBus.getDefault().post(new TorchStateEvent("GET"));

                autoCaptureSwitch.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
                final boolean autoCaptureMode = MiSnapSettings.isAutoCaptureMode();
                autoCaptureSwitch.setChecked(autoCaptureMode);
                updateAutoCaptureLabels(autoCaptureMode);
                autoCaptureSwitch.setOnCheckedChangeListener(switchListener);

                setUxState(UXStateEnum.UX_TUTORIAL);
                break;
            }
            // Order: the tutorial for the current mode first, then the check-back tutorial, then
            // capture. Example: back of check, auto mode, both flags true. The auto tips show
            // first; their OK clears autoTutorial and returns here, so the check-back dialog
            // shows; its close event clears that flag, and capture starts.
            case UX_TUTORIAL:
                if (MiSnapSettings.isAutoCaptureMode() && autoTutorial) {
                    setUxState(UXStateEnum.UX_FIRST_TIME_VIDEO_TUTORIAL);
                    break;
                }
                if (!MiSnapSettings.isAutoCaptureMode() && manualTutorial) {
                    setUxState(UXStateEnum.UX_FIRST_TIME_MANUAL_TUTORIAL);
                    break;
                }
                if ("CheckBack".equals(docType.toString()) && checkBackTutorial) {
                    setUxState(UXStateEnum.UX_FIRST_TIME_CHECK_BACK_TUTORIAL);
                    break;
                }
                setUxState(UXStateEnum.UX_START_MISNAP_CAPTURE);
                break;
            case UX_FIRST_TIME_VIDEO_TUTORIAL:
                setGhostImageVisible(true);
                // The activity's showDialog calls back into createDialog with this id.
                // requireActivity throws if the fragment is not attached.
                requireActivity().showDialog(91);
                break;
            case UX_FIRST_TIME_MANUAL_TUTORIAL:
                setGhostImageVisible(true);
                requireActivity().showDialog(92);
                break;
            case UX_FIRST_TIME_CHECK_BACK_TUTORIAL: {
                setGhostImageVisible(true);
                // The check-back tutorial is added as a dialog fragment. Its closing arrives as
                // CheckBackTutorialClosedEvent.
                final MisnapCheckBackTutorialDialog instance = MisnapCheckBackTutorialDialog.newInstance(getEndorsementMessage(), (BackCheckDialogListener) null);
                final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                final androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(instance, "BackOfCheckDialogFragment");
                transaction.commit();
                break;
            }
            // Puts a new camera fragment in the container, replacing any that is there.
            // OnStartedEvent then moves the state to UX_MISNAP_IS_ACTIVE.
            case UX_START_MISNAP_CAPTURE: {
                final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                final androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                miSnapFragment = new MiSnapFragment();
                transaction.replace(R.id.misnapCameraFragmentContainer, miSnapFragment, "MiSnapFragment");
                transaction.commit();
                break;
            }
            // Clearing capturing lets help and the timeout work again. Auto mode arms the timeout:
            // message 90 fires after 20 s on the first attempt and 30 s after any timeout, and
            // TimeoutHandler then shuts the camera down with reason 2. Manual mode makes the whole
            // view a tap-to-focus target.
            case UX_MISNAP_IS_ACTIVE: {
                capturing = false;

                if(MiSnapSettings.isAutoCaptureMode()) {
                    final int delay = (retryCount == 0) ? 20000 : 30000;

                    final Message message = new Message();
                    message.what = 90;
                    timeoutHandler2.sendMessageDelayed(message, delay);

                    clearHint();

                    final int videoHintMessageId = R.string.misnap_auto_hint;
                    final int videoHintMessageDescriptionId = R.string.misnap_auto_hint_accessible;
                    final int videoHintMessageDurationMs = 5000;

                    showHint(videoHintMessageId, videoHintMessageDescriptionId, videoHintMessageDurationMs);
                } else {
                    if (view != null) {
                        view.setOnClickListener(autoFocusListener);
                        showManualHint();
                    }
                }

                setGhostImageVisible(false);

                docTypeText.setVisibility(View.VISIBLE);
                updateFlashButton();

                closeImage.setVisibility(View.VISIBLE);
                closeImage.setClickable(true);
                closeImage.setOnClickListener(cancelListener);

                infoImage.setVisibility(View.VISIBLE);
                infoImage.setClickable(true);
                infoImage.setOnClickListener(helpListener);

                autoCaptureSwitchLayout.setVisibility(View.VISIBLE);

                // if auto capture, start the timeout timer.
                // if manual capture, setup callback to start autofocus algo.
                break;
            }
            // Raising the count gives the next auto attempt the longer 30 s limit. The retry and
            // manual buttons restart the camera from UX_INITIALIZING.
            case UX_VIDEO_TIMEOUT: {
                retryCount++;
                noAutoCaptureLayout.setVisibility(View.VISIBLE);

                if (timeoutButtonLayout != null) {
                    timeoutButtonLayout.setVisibility(View.VISIBLE);

                    Button button = (Button) timeoutButtonLayout.findViewById(R.id.Btn_retryAuto);
                    button.setOnClickListener(retryAutoListener);
                    button.requestFocus();
                    ((Button) timeoutButtonLayout.findViewById(R.id.Btn_gotoManual)).setOnClickListener(gotoManualListener);

                    EventBus.getDefault().post(new TextToSpeechEvent(R.string.misnap_unable_to_auto_capture));
                }

                break;
            }
            case UX_VIDEO_HELP:
                setUxState(UXStateEnum.UX_FIRST_TIME_VIDEO_TUTORIAL);
                break;
            case UX_MANUAL_HELP:
                setUxState(UXStateEnum.UX_FIRST_TIME_MANUAL_TUTORIAL);
                break;
            // finishActivity closes the host in both branches.
            case UX_FINISH_MISNAP_WORKFLOW: {
                // Only a completed capture leaves a pending intent. Cancel and back instead return
                // the current flags as RESULT_CANCELED, so the caller can
                // keep the tutorial and flash choices.
                if (pendingIntent != null) {
                    startActivity(pendingIntent);
                } else {
                    final Intent resultIntent = new Intent();
                    resultIntent.putExtra("KEY_MISNAP_MISNAP_AUTO_MODE", MiSnapSettings.isAutoCaptureMode());
                    resultIntent.putExtra("KEY_MISNAP_AUTO_TUTORIAL", autoTutorial);
                    resultIntent.putExtra("KEY_MISNAP_MANUAL_TUTORIAL", manualTutorial);
                    resultIntent.putExtra("KEY_MISNAP_CHECK_BACK_TUTORIAL", checkBackTutorial);
                    resultIntent.putExtra("KEY_MISNAP_FLASH_MODE", flashOn ? 2 : 0);
                    getActivity().setResult(Activity.RESULT_CANCELED, resultIntent);
                }
                finishActivity();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final boolean onKeyAction(final int n, final KeyEvent keyEvent) {
        // Back goes through the cancel shutdown so the camera is
        // stopped before the screen closes. With no camera fragment to answer a shutdown (the
        // timeout screen, or the camera not allowed) the screen closes at once.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (miSnapFragment == null) {
                setUxState(UXStateEnum.UX_FINISH_MISNAP_WORKFLOW);
            } else {
                requestShutdown(4);
            }
            return true;
        }
        // Keys other than back are left to the superclass.
        return super.onKeyAction(n, keyEvent);
    }

    /**
     * Always resets the drawable to the blank outline. The image is visible only when false is
     * passed during an active capture; every other call leaves it invisible.
     */
    public final void setGhostImageVisible(final boolean b) {
        ghostImage.setImageDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.misnap_ghost_check_blank, null));
        if (!b && UXStateEnum.UX_MISNAP_IS_ACTIVE == uxState) {
            ghostImage.setVisibility(View.VISIBLE);
            return;
        }
        ghostImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Cancels the auto-capture timeout first, so it cannot fire a second shutdown with reason 2.
     * It then saves the reason for the OnShutdownEvent handler and asks the camera to stop.
     */
    public final void requestShutdown(final int pendingShutdownReason) {
        this.timeoutHandler2.removeMessages(90);
        this.pendingShutdownReason = pendingShutdownReason;
        EventBus.getDefault().post(new ShutdownEvent(pendingShutdownReason, ""));

    }

    /**
     * The label text and its description follow the mode. The switch's own description is the
     * auto-capture text in both modes.
     */
    public final void updateAutoCaptureLabels(final boolean b) {
        if (autoCaptureSwitchText != null) {
            final TextView autoCaptureSwitchText = this.autoCaptureSwitchText;
            int n;
            if (b) {
                n = R.string.auto_capture;
            } else {
                n = R.string.manual_capture;
            }
            autoCaptureSwitchText.setText(Utils.getStringResource(n));
            final TextView autoCaptureSwitchText2 = this.autoCaptureSwitchText;
            int n2;
            if (b) {
                n2 = R.string.auto_capture_accessible;
            } else {
                n2 = R.string.manual_capture_accessible;
            }
            autoCaptureSwitchText2.setContentDescription(Utils.getStringResource(n2));
        }
        if (autoCaptureSwitch != null) {
            autoCaptureSwitch.setContentDescription(Utils.getStringResource(R.string.auto_capture_accessible));
        }
    }

    /**
     * Only while active: shows the front or back check outline, chosen by docType.
     */
    public final void showGhostOverlay() {
        if (UXStateEnum.UX_MISNAP_IS_ACTIVE == uxState) {
            if ("CheckFront".equals(docType.toString())) {
                final ImageView ghostImage = this.ghostImage;
                final Resources resources = getResources();
                ghostImage.setImageDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(resources, R.drawable.misnap_ghost_check_front, (Resources.Theme) null));
            } else {
                final ImageView ghostImage2 = this.ghostImage;
                final Resources resources2 = getResources();
                ghostImage2.setImageDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(resources2, R.drawable.misnap_ghost_check_back, (Resources.Theme) null));
            }
            ghostImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-enables tap to focus and shows the outline. The front gets a 5 s manual hint. The back
     * gets the endorsement reminder instead, and because that shows only once, later calls on the
     * back show no text.
     */
    public final void showManualHint() {
        clearHint();
        view.setClickable(true);
        showGhostOverlay();
        if ("CheckFront".equals(docType.toString())) {
            final int manual_hint_id = R.string.misnap_manual_hint;
            final int manual_hint_accessible_id = R.string.misnap_manual_hint_accessible;
            final int manual_hint_duration_ms = 5000;
            showHint(manual_hint_id, manual_hint_accessible_id, manual_hint_duration_ms);
        } else {
            showCheckBackHint();
        }
    }

    /**
     * Without torch support the button is hidden and inert. With it, the icon and description
     * follow flashOn, and the button toggles the torch through flashToggleListener.
     */
    public final void updateFlashButton() {
        if (!supportsFlash) {
            flashImage.setVisibility(View.GONE);
            flashImage.setClickable(false);
            flashImage.setOnClickListener((View.OnClickListener) null);
        } else {
            flashImage.setVisibility(View.VISIBLE);
            flashImage.setClickable(true);
            flashImage.setOnClickListener(flashToggleListener);
            if (flashOn) {
                flashImage.setImageResource(R.drawable.icon_flash_on);
                flashImage.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
                flashImage.setContentDescription(Utils.getStringResource(R.string.misnap_accessibility_camera_flash_enabled));
            } else {
                flashImage.setImageResource(R.drawable.icon_flash_off);
                flashImage.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
                flashImage.setContentDescription(Utils.getStringResource(R.string.misnap_accessibility_camera_flash_disabled));
            }
            // Asks for a redraw so the new icon and tint show at once.
            flashImage.postInvalidate();
        }
    }

    @Override
    public final void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);

        SessionManager.getInstance().setLoggedIn(true);

        // On first creation the tutorial and flash-support flags come from the caller's intent;
        // after recreation they come from the saved state. Any flag that is absent defaults to
        // true.
        if (bundle == null) {
            autoTutorial = intent.getBooleanExtra("KEY_MISNAP_AUTO_TUTORIAL", true);
            manualTutorial = intent.getBooleanExtra("KEY_MISNAP_MANUAL_TUTORIAL", true);
            checkBackTutorial = intent.getBooleanExtra("KEY_MISNAP_CHECK_BACK_TUTORIAL", true);
            supportsFlash = intent.getBooleanExtra("KEY_MISNAP_SUPPORTS_FLASH", true);
        } else {
            autoTutorial = bundle.getBoolean("KEY_MISNAP_AUTO_TUTORIAL", true);
            manualTutorial = bundle.getBoolean("KEY_MISNAP_MANUAL_TUTORIAL", true);
            checkBackTutorial = bundle.getBoolean("KEY_MISNAP_CHECK_BACK_TUTORIAL", true);
            supportsFlash = bundle.getBoolean("KEY_MISNAP_SUPPORTS_FLASH", true);
        }
        // With accessibility on, timed hints stay 1 s longer and a speech helper is created, so
        // TextToSpeechEvent is spoken.
        if (AccessibilityUtils.isAccessibilityEnabled(getActivity())) {
            hintDelayMs = 3000;
            if (ttsHelper == null) {
                ttsHelper = new TtsHelper(Utils.getLocale());
            }
        } else {
            hintDelayMs = 2000;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        startTimer.startTime = currentTimeMillis;
        ghostImage = (ImageView) findViewByIdSafe(R.id.camera_ghost_image);
        // Once layout is done, the outline's bounds are copied to the border overlay, because view
        // positions and sizes are known only after layout.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new OverlayLayoutListener(view));
        noAutoCaptureLayout = findViewByIdSafe(R.id.no_auto_capture_layout);
        docTypeText = (TextView) findViewByIdSafe(R.id.doc_type_text);

        docTypeText.setText(("CheckFront".equals(docType.toString())) ? R.string.capture_title_front_check : R.string.capture_title_back_check);

        hintBubble = (TextView) findViewByIdSafe(R.id.hint_bubble);

        flashImage = (ImageView) findViewByIdSafe(R.id.camera_flash_image);

        closeImage = findViewByIdSafe(R.id.camera_close_image);
        infoImage = findViewByIdSafe(R.id.camera_info_image);

        autoCaptureSwitchLayout = findViewByIdSafe(R.id.auto_capture_switch_layout);
        autoCaptureSwitchText = (TextView) findViewByIdSafe(R.id.auto_capture_switch_text);
        autoCaptureSwitch = (SwitchCompat) findViewByIdSafe(R.id.auto_capture_switch);
        checkBackHint = findViewByIdSafe(R.id.check_back_hint);

        ((TextView) findViewByIdSafe(R.id.check_back_deposit_text)).setText(getEndorsementMessage());

        timeoutButtonLayout = findViewByIdSafe(R.id.timeout_button_layout);

        // The handlers are kept if they already exist. Their weak references are pointed at this
        // instance again, so pending messages reach the current fragment.
        if (hintHandler == null) {
            hintHandler = new HintHandler();
        }
        hintHandler.fragmentRef = new WeakReference<>(this);
        if (timeoutHandler2 == null) {
            timeoutHandler2 = new TimeoutHandler();
        }
        timeoutHandler2.fragmentRef = new WeakReference<>(this);
        // Only the first pass starts the workflow. UX_UNINITIALIZED is left for this only after
        // onCreate finds the camera permission already granted.
        if (UXStateEnum.UX_UNINITIALIZED == uxState) {
            setUxState(UXStateEnum.UX_INITIALIZING);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // The endorsement flag and shutdown reason are reset on each creation, before any state is
        // entered.
        super.onCreate(savedInstanceState);
        endorseHintShown = false;
        pendingShutdownReason = -1;
        intent = getActivityIntent();
        String documentType = "";
        String jobSettings;
        // The job settings JSON is read only when the extra is non-empty. Otherwise parsing ""
        // throws, documentType stays "" and the side falls to CheckBack. If the side key is
        // missing, captureMode is not read and keeps its previous value.
        if (intent != null && intent.getExtras() != null && !TextUtils.isEmpty(intent.getStringExtra("misnap.miteksystems.com.JobSettings"))) {
            jobSettings = intent.getExtras().getString("misnap.miteksystems.com.JobSettings");
        } else {
            jobSettings = "";
        }
        try {
            documentType = new JSONObject(jobSettings).getString("MiSnapDocumentType");
            MiSnapSettings.captureMode = new JSONObject(jobSettings).getInt("MiSnapCaptureMode");
        } catch (JSONException e) {
            e.getMessage();
            Utils.logDebug();
            e.printStackTrace();
        }

        // Any side other than CheckFront, including a missing one, is treated as CheckBack.
        docType = new DocType(documentType.equals("CheckFront") ? "CheckFront" : "CheckBack");
        // Request code 4 identifies the camera permission request. A true result enters
        // UX_UNINITIALIZED at once; otherwise the state waits in UX_REQUEST_PERMISSIONS for
        // onRequestPermissionsResult.
        if(PermissionUtils.requestPermissionForFragment(4, this, "android.permission.CAMERA")){
            setUxState(UXStateEnum.UX_UNINITIALIZED);
        } else {
            setUxState(UXStateEnum.UX_REQUEST_PERMISSIONS);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // The root view is kept in the view field; the tap-to-focus listener and setClickable
        // calls use it.
        view = wrapInflater(layoutInflater).inflate(R.layout.misnap_workflow_layout, viewGroup, false);
        return view;
    }

    @Override
    public final void onRequestPermissionsResult(final int n, final String[] array, final int[] array2) {
        // When the permission is granted late, the table and sound are built and then initializing
        // runs here, because onActivityCreated has already skipped that step. A denial opens the
        // settings dialog and leaves the state unchanged.
        if (n == 4) {
            if (PermissionUtils.allGranted(array2)) {
                setUxState(UXStateEnum.UX_UNINITIALIZED);
                setUxState(UXStateEnum.UX_INITIALIZING);
            } else PermissionUtils.showSettingsDialog(getActivity(), R.string.camera_permission_explanation_title, R.string.error_camera_permission_denied, true);
            return;
        }
        super.onRequestPermissionsResult(n, array, array2);
    }

    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        // Only the tutorial flags are saved; onActivityCreated reads them back when the fragment
        // is recreated.
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("KEY_MISNAP_AUTO_TUTORIAL", autoTutorial);
        bundle.putBoolean("KEY_MISNAP_MANUAL_TUTORIAL", manualTutorial);
        bundle.putBoolean("KEY_MISNAP_CHECK_BACK_TUTORIAL", checkBackTutorial);
    }

    @Override
    public final void onStart() {
        // Registers with the bus before any resources are made, so camera events reach this
        // fragment only while it is started.
        EventBus.getDefault().register((Object) this);
        // The speech helper and shutter sound released in onStop are made again when the screen
        // comes back; on the first start they already exist (the sound once the camera is allowed).
        if (ttsHelper == null && AccessibilityUtils.isAccessibilityEnabled(getActivity())) {
            ttsHelper = new TtsHelper(Utils.getLocale());
        }
        if (shutterSound == null && UXStateEnum.UX_REQUEST_PERMISSIONS != uxState) {
            shutterSound = new MediaActionSound();
            shutterSound.load(MediaActionSound.SHUTTER_CLICK);
        }
        super.onStart();
    }

    @Override
    public final void onStop() {
        // Unregistering first means no bus event can reach the speech helper or shutter sound
        // after they are released below; onStart makes them again.
        EventBus.getDefault().unregister((Object) this);
        if (ttsHelper != null) {
            if (ttsHelper.handler != null) {
                ttsHelper.handler.removeCallbacksAndMessages((Object) null);
                ttsHelper.handler = null;
            }
            if (ttsHelper.tts != null) {
                ttsHelper.tts.stop();
                ttsHelper.tts.shutdown();
                ttsHelper.tts = null;
            }
            ttsHelper = (TtsHelper) null;
        }
        if (shutterSound != null) {
            shutterSound.release();
            shutterSound = null;
        }
        super.onStop();
    }

    /**
     * Clears the hint when the MSG_CLEAR_HINT message arrives, unless the fragment has been
     * collected. It is created in onActivityCreated, so it runs on the main thread's looper.
     */
    public static final class HintHandler extends Handler
    {
        public WeakReference<MiSnapWorkflowFragment> fragmentRef;
        public boolean hintShowing = false;

        @Override
        public final void handleMessage(Message message) {
            MiSnapWorkflowFragment miSnapWorkflowFragment = this.fragmentRef.get();
            if (miSnapWorkflowFragment != null && message.what == 99999) {
                miSnapWorkflowFragment.clearHint();
                this.hintShowing = false;
            }
        }
    }

    /**
     * Any message triggers the reason-2 shutdown, but only 90 is ever sent. Nothing happens while
     * a capture is in progress or when no camera fragment exists.
     */
    public static final class TimeoutHandler extends Handler
    {
        public WeakReference<MiSnapWorkflowFragment> fragmentRef;

        @Override
        public final void handleMessage(Message message) {
            MiSnapWorkflowFragment miSnapWorkflowFragment = this.fragmentRef.get();
            if (miSnapWorkflowFragment != null && !miSnapWorkflowFragment.capturing && miSnapWorkflowFragment.miSnapFragment != null) {
                miSnapWorkflowFragment.requestShutdown(2);
            }
        }
    }

    /**
     * Removes itself on the first callback, so the border is computed once per registration.
     */
    public final class OverlayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final View targetView;

        public OverlayLayoutListener(View view) {
            this.targetView = view;
        }

        @Override
        public final void onGlobalLayout() {
            this.targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            final BorderOverlayImageView borderOverlayImageView = (BorderOverlayImageView)findViewByIdSafe(R.id.border_overlay);
            final int n = (int)ghostImage.getX();
            final int n2 = (int)ghostImage.getY();
            final int width = ghostImage.getWidth();
            final int height = ghostImage.getHeight();
            // Copies the outline image's position in its parent and its size. Example: x 40, y
            // 100, width 600, height 280 gives Rect(40, 100, 640, 380).
            borderOverlayImageView.setRect(new Rect(n, n2, n + width, n2 + height));
        }
    }

    /**
     * Owns the speech engine and the handler that delays each utterance. onStop shuts both down
     * and nulls them. The language is set in onInit only when a locale was given; otherwise the
     * engine keeps its default.
     */
    public final class TtsHelper
    {
        public TextToSpeech tts;
        public Handler handler;
        public int spokenCount;

        public TtsHelper(final Locale locale) {
            int zero = MiSnapWorkflowFragment.zero;
            this.spokenCount = 0;
            this.handler = new Handler();
            this.tts = new TextToSpeech(MiSnapWorkflowFragment.this.hostContext, new TextToSpeech.OnInitListener() {
                @Override
                public final void onInit(final int n) {
                    if (locale != null) {
                        tts.setLanguage(locale);
                    }
                }
            });
        }
    }
}
