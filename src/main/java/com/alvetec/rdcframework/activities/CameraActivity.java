/*
 * Drives the capture of one side of a deposit item with the device camera, then hands the images
 * to background tasks and closes with a result. onCreate themes the screen and wires the controls,
 * and once the view model delivers the batch it picks the item and calls setupOverlay, which waits
 * until the preview has a size before building the overlay and choosing between the instruction
 * screen and the alignment guide. Captured images pass through shared fields: applyCapturedImages
 * fills them from a JSONObject, and completeCapture calls submitDepositImages, which queues them
 * for saving and then clears them. In auto mode a front capture switches this same screen to the
 * back side instead of finishing. Touch focus, flash cycling and the automatic/manual mode
 * preference act on the CameraPreview's camera and its focusing and capturing flags.
 */
package com.alvetec.rdcframework.activities;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.slider.Slider;
import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.model.DepositBatch;
import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.model.DepositModel.RDCImageSide;
import com.alvetec.rdcframework.utility.EventManager;
import com.alvetec.rdcframework.views.CameraOverlay;
import com.alvetec.rdcframework.views.CameraPreview;
import com.alvetec.rdcframework.views.FocusRectView;
import com.alvetec.rdcframework.views.FrontCheckView;
import com.alvetec.rdcframework.views.RearCheckView;
import com.alvetec.viplibrary.VIPLibrary;

import deposit.ui.CameraInstructionListener;
import deposit.ui.FrontImageUploadTask;
import deposit.ui.RearEndorsementTask;
import deposit.ui2.AutoFocusRunnable;
import deposit.ui2.CameraAutoFocusTask;
import deposit.ui2.ThemeColors;
import deposit.ui2.ViewUtils;
import garretec.DepositViewModel;
import app.deposit.SaveBackImageTask;
import app.deposit.SaveFrontImageTask;
import executors.AppExecutors;
import settings.AppSettings;
import dialogs.LoadingDialog;
import capture.GyroscopeListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements CameraInstructionListener, so the preview start and stop callbacks arrive here; the
 * view fields stay null until onCreate finds them, and cameraOverlay stays null until setupOverlay
 * creates it.
 */
public class CameraActivity extends AppCompatActivity implements CameraInstructionListener {
    public ThemeColors theme;
    public VIPLibrary vipLibrary;
    /**
     * The four capture fields below are set together by applyCapturedImages, read by
     * submitDepositImages and completeCapture, and set back to null once submitDepositImages has
     * queued the save, so a later capture never reuses them.
     */
    public Bitmap bwBitmap;
    public byte[] bwImageData;
    public Bitmap colorBitmap;
    public byte[] colorImageData;
    /**
     * Recycled and nulled by completeCapture so its pixels are freed before the item's images are
     * submitted.
     */
    public Bitmap previewBitmap;
    public Rect frameRect;
    /**
     * The preview's size in its own coordinates, set once by setupOverlay when the preview first
     * has a non-zero size; showAlignmentGuide multiplies cropFraction by it.
     */
    public Rect previewRect;
    public RectF frameFraction;
    /**
     * The check frame as fractions of previewRect, from checkFrameFraction; computed once and kept
     * across preview restarts.
     */
    public RectF cropFraction;
    public DepositViewModel viewModel;
    public DepositModel depositModel;
    public DepositItem depositItem;
    /**
     * Starts from the isFront extra and is changed from FRONT to BACK by completeCapture in auto
     * mode; it picks the tooltip and instruction keys, the label, the overlay drawing and which
     * save task runs.
     */
    public RDCImageSide imageSide;
    /**
     * True when the front capture should be followed by the back on this same screen;
     * completeCapture clears it after that one switch.
     */
    public boolean autoMode = false;
    /**
     * Dismissed and dropped when a focus request arrives and when the activity is destroyed.
     */
    public AppSettings popupWindow;
    /**
     * Encodes the flash mode last applied by the flash button: 0 after off, 1 after auto, 2 after
     * on; it selects the order in which modes are tried on the next tap.
     */
    public int flashModeIndex = 0;
    public RelativeLayout rootLayout;
    public CameraPreview cameraPreview;
    public CameraOverlay cameraOverlay;
    public FocusRectView focusRect;
    public RelativeLayout toolbarTop;
    public RelativeLayout toolbarCamera;
    public RelativeLayout toolbarPreview;
    public TextView labelText;
    public ImageButton flashButton;
    public ToggleButton cameraModeToggle;
    public ImageButton infoButton;
    public ConstraintLayout alignmentLayout;
    public ImageView zoomImage;
    public Button acceptButton;
    public ImageButton deleteButton;
    public ImageButton infoPreviewButton;
    public Slider contrastSlider;
    /**
     * Private "RDCSettings" preferences holding the camera mode (0 automatic, 1 manual) and the
     * per-side instruction flags.
     */
    public SharedPreferences settings;
    /**
     * Launches the instruction screen; its result, whatever it is, shows the alignment guide.
     */
    public ActivityResultLauncher<Intent> instructionLauncher;

    /**
     * requestWindowFeature has to come before setContentView, or the framework throws; the flags
     * give a full-screen window that keeps the display on while the camera is open.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            super.onCreate(savedInstanceState);
            this.depositModel = DepositModel.getInstance();
            this.theme = ThemeColors.ThemeHolder.shared;
            // A positive resource id names a theme to apply; it is set before setContentView so
            // the layout inflates with it.
            if (this.theme.noColor > 0) {
                setTheme(this.theme.noColor);
            }
            setContentView(R.layout.rdc_activity_camera);
            this.viewModel = new ViewModelProvider(this).get(DepositViewModel.class);
            // Only the first non-null batch is used: the observer removes itself, so later updates
            // neither reselect the item nor run setupOverlay again.
            this.viewModel.getAccount().observe(this, new Observer<DepositBatch>() {
                @Override
                public void onChanged(DepositBatch batch) {
                    if (batch != null) {
                        CameraActivity.this.viewModel.getAccount().removeObserver(this);
                        // The item is chosen by the selectedItemIndex extra; a missing key reads
                        // as 0 from the extras bundle.
                        CameraActivity.this.depositItem = (DepositItem) batch.items.get(getIntent().getExtras().getInt("com.alvetec.deposit.selectedItemIndex"));
                        if (CameraActivity.this.depositModel.loggingEnabled) {
                            String.format("CameraActivity: selected=%d depositItem=%d hasFront=%s", getIntent().getExtras().getInt("com.alvetec.deposit.selectedItemIndex"), CameraActivity.this.depositItem.itemId, CameraActivity.this.depositItem.hasFrontImage() ? "YES" : "NO");
                        }
                        CameraActivity.setupOverlay(CameraActivity.this, false);
                    }
                }
            });
            this.autoMode = getIntent().getBooleanExtra("com.alvetec.deposit.autoMode", false);
            // A missing isFront flag defaults to true, so the front is captured; autoMode likewise
            // defaults to false.
            this.imageSide = getIntent().getExtras().getBoolean("com.alvetec.deposit.isFront", true) ? RDCImageSide.FRONT : RDCImageSide.BACK;
            this.vipLibrary = new VIPLibrary();
            this.settings = getSharedPreferences("RDCSettings", Context.MODE_PRIVATE);
            this.rootLayout = findViewById(R.id.layoutView);
            this.alignmentLayout = this.rootLayout.findViewById(R.id.layoutAlignment);
            this.toolbarTop = findViewById(R.id.layoutToolbarTop);
            this.toolbarCamera = findViewById(R.id.layoutToolbarCamera);
            this.toolbarPreview = findViewById(R.id.layoutToolbarPreview);
            this.labelText = findViewById(R.id.textLabel);
            this.flashButton = findViewById(R.id.buttonFlash);
            this.cameraModeToggle = findViewById(R.id.switchCameraMode);
            this.infoButton = findViewById(R.id.buttonInfo);
            this.cameraPreview = findViewById(R.id.cameraPreview);
            this.zoomImage = findViewById(R.id.imageZoom);
            this.acceptButton = findViewById(R.id.buttonAcceptPreview);
            this.deleteButton = findViewById(R.id.buttonDeletePreview);
            this.infoPreviewButton = findViewById(R.id.buttonInfoPreview);
            this.contrastSlider = findViewById(R.id.contrastSlider);
            ImageView sliderLeftImage = findViewById(R.id.sliderLeftImage);
            ImageView sliderRightImage = findViewById(R.id.sliderRightImage);
            this.toolbarTop.setBackgroundColor(this.theme.resolvePrimaryColor(this));
            this.toolbarCamera.setBackgroundColor(this.theme.resolvePrimaryColor(this));
            this.toolbarPreview.setBackgroundColor(this.theme.resolvePrimaryColor(this));
            this.cameraModeToggle.setTextColor(this.theme.resolveAccentColor(this));
            this.labelText.setTextColor(this.theme.resolveTitleTint(this));
            TextView labelTextInfo = findViewById(R.id.textLabelInfo);
            labelTextInfo.setTextColor(this.theme.resolveTitleTint(this));
            // The flash icon starts as off, matching the initial flashModeIndex of 0.
            this.flashButton.setImageDrawable(ViewUtils.tintDrawable(this, R.drawable.rdc_flash_off, this.theme.resolveAccentColor(this)));
            this.infoButton.setImageDrawable(ViewUtils.tintDrawable(this, R.drawable.rdc_info, this.theme.resolveAccentColor(this)));
            this.infoPreviewButton.setImageDrawable(ViewUtils.tintDrawable(this, R.drawable.rdc_info, this.theme.resolveAccentColor(this)));
            this.deleteButton.setImageDrawable(ViewUtils.tintDrawable(this, R.drawable.rdc_delete, this.theme.resolveAccentColor(this)));
            this.acceptButton.setTextColor(this.theme.resolveAccentColor(this));
            sliderLeftImage.setImageDrawable(ViewUtils.tintDrawable(this, R.drawable.rdc_darkness, this.theme.resolveTitleTint(this)));
            sliderRightImage.setImageDrawable(ViewUtils.tintDrawable(this, R.drawable.rdc_brightness, this.theme.resolveTitleTint(this)));
            // An empty state set matches every state, so each of these lists gives one fixed
            // colour.
            ColorStateList thumbTint = new ColorStateList(new int[][]{new int[0]}, new int[]{this.theme.resolveAccentColor(this)});
            ColorStateList activeTrackTint = new ColorStateList(new int[][]{new int[0]}, new int[]{this.theme.resolveHintColor(this)});
            ColorStateList inactiveTrackTint = new ColorStateList(new int[][]{new int[0]}, new int[]{ContextCompat.getColor(this, R.color.rdcSliderTrackInactive)});
            this.contrastSlider.setThumbTintList(thumbTint);
            this.contrastSlider.setTrackActiveTintList(activeTrackTint);
            this.contrastSlider.setTrackInactiveTintList(inactiveTrackTint);
            // Only drags by the user start reprocessing; the reset to 0.5 in showCapturedPreview
            // also fires this listener, but with fromUser false.
            this.contrastSlider.addOnChangeListener((slider, value, fromUser) -> {
                if (fromUser) {
                    // reprocess the captured image off the main thread with the new contrast
                    ArrayList imageArrays = new ArrayList<>();
                    // ContrastAdjustTask receives the new slider value and runs on the diskIO
                    // executor, so the main thread is not blocked.
                    AppExecutors.getInstance().diskIO.execute(new ContrastAdjustTask(CameraActivity.this, imageArrays, value));
                }
            });
            // Each tap cycles off, auto, on, off, starting from flashModeIndex: each case lists
            // the next mode first and the others after it, so an unsupported mode is skipped for
            // the following one. Example: at index 0 auto is tried first; if the camera lacks it,
            // on is tried, and setting on leaves the index at 2.
            this.flashButton.setOnClickListener(view -> {
                boolean flashSet = false;
                EventManager.RDCUserEvents[] eventCodes;
                String[] flashModes;
                int[] flashIcons;
                String[] flashLabels;
                switch (CameraActivity.this.flashModeIndex) {
                    case 0:
                        eventCodes = new EventManager.RDCUserEvents[]{EventManager.RDCUserEvents.setCameraFlashAuto, EventManager.RDCUserEvents.setCameraFlashOn, EventManager.RDCUserEvents.setCameraFlashOff};
                        flashModes = new String[]{Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_OFF};
                        flashIcons = new int[]{R.drawable.rdc_flash_auto, R.drawable.rdc_flash_on, R.drawable.rdc_flash_off};
                        flashLabels = new String[]{CameraActivity.this.getResources().getString(R.string.rdc_flash_mode_auto), CameraActivity.this.getResources().getString(R.string.rdc_flash_mode_on), CameraActivity.this.getResources().getString(R.string.rdc_flash_mode_off)};
                        break;
                    case 1:
                        eventCodes = new EventManager.RDCUserEvents[]{EventManager.RDCUserEvents.setCameraFlashOn, EventManager.RDCUserEvents.setCameraFlashOff, EventManager.RDCUserEvents.setCameraFlashAuto};
                        flashModes = new String[]{Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO};
                        flashIcons = new int[]{R.drawable.rdc_flash_on, R.drawable.rdc_flash_off, R.drawable.rdc_flash_auto};
                        flashLabels = new String[]{CameraActivity.this.getResources().getString(R.string.rdc_flash_mode_on), CameraActivity.this.getResources().getString(R.string.rdc_flash_mode_off), CameraActivity.this.getResources().getString(R.string.rdc_flash_mode_auto)};
                        break;
                    case 2:
                        eventCodes = new EventManager.RDCUserEvents[]{EventManager.RDCUserEvents.setCameraFlashOff, EventManager.RDCUserEvents.setCameraFlashAuto, EventManager.RDCUserEvents.setCameraFlashOn};
                        flashModes = new String[]{Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON};
                        flashIcons = new int[]{R.drawable.rdc_flash_off, R.drawable.rdc_flash_auto, R.drawable.rdc_flash_on};
                        flashLabels = new String[]{CameraActivity.this.getResources().getString(R.string.rdc_flash_mode_off), CameraActivity.this.getResources().getString(R.string.rdc_flash_mode_auto), CameraActivity.this.getResources().getString(R.string.rdc_flash_mode_on)};
                        break;
                    default:
                        return;
                }
                // try the modes in order until the camera accepts one
                for (int i = 0; i < flashModes.length; ++i) {
                    CameraPreview preview = CameraActivity.this.cameraPreview;
                    String flashMode = flashModes[i];
                    try {
                        Camera.Parameters parameters = preview.camera.getParameters();
                        // A mode the camera already uses counts as set, without touching the
                        // parameters.
                        if (!parameters.getFlashMode().equals(flashMode)) {
                            List<String> supportedFlashModes = parameters.getSupportedFlashModes();
                            // A null list means the camera reports no flash modes, so every mode
                            // fails and the icon stays unchanged.
                            if (supportedFlashModes == null || !supportedFlashModes.contains(flashMode)) {
                                flashSet = false;
                            } else {
                                parameters.setFlashMode(flashMode);
                                preview.camera.setParameters(parameters);
                                preview.flashMode = flashMode;
                                flashSet = true;
                            }
                        } else {
                            flashSet = true;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        flashSet = false;
                    }
                    if (flashSet) {
                        EventManager.sendEvent(eventCodes[i]);
                        ThemeColors themeColors = CameraActivity.this.theme;
                        // The tint uses cyanColor when no accent resource is configured, otherwise
                        // the accent resource's colour.
                        int iconColor = themeColors.accentColor == 0 ? themeColors.cyanColor : ContextCompat.getColor(CameraActivity.this, themeColors.accentColor);
                        CameraActivity.this.flashButton.setImageDrawable(ViewUtils.tintDrawable(CameraActivity.this, flashIcons[i], iconColor));
                        CameraActivity.this.flashButton.setContentDescription(flashLabels[i]);
                        // Stores the state reached, not its position in the list, so the next
                        // tap's case starts from the mode after it.
                        CameraActivity.this.flashModeIndex = flashModes[i].equals(Camera.Parameters.FLASH_MODE_OFF) ? 0 : (flashModes[i].equals(Camera.Parameters.FLASH_MODE_AUTO) ? 1 : 2);
                        break;
                    }
                }
            });
            // A stored 0 means automatic and checks the toggle; the default 1 (manual) leaves it
            // unchecked.
            final int bestCameraMode = this.settings.getInt("settings.deposit.cameraMode", 1);
            this.cameraModeToggle.setChecked(bestCameraMode == 0);
            // Saves the choice and passes it to the overlay if one exists; before the overlay is
            // built, onPreviewStarted reads the toggle instead.
            this.cameraModeToggle.setOnCheckedChangeListener(((buttonView, isChecked) -> {
                SharedPreferences.Editor editor = CameraActivity.this.settings.edit();
                if (isChecked) {
                    EventManager.sendEvent(EventManager.RDCUserEvents.setCameraModeAutomatic);
                    editor.putInt("settings.deposit.cameraMode", 0);
                    if (this.cameraOverlay != null) {
                        this.cameraOverlay.setCameraMode(0);
                    }
                } else {
                    EventManager.sendEvent(EventManager.RDCUserEvents.setCameraModeManual);
                    editor.putInt("settings.deposit.cameraMode", 1);
                    if (this.cameraOverlay != null) {
                        this.cameraOverlay.setCameraMode(1);
                    }
                }
                editor.apply();
            }));
            this.settings.getInt("settings.deposit.cameraMode", 1);
            // A 72x72 pixel focus marker added hidden at the top-left of rootLayout; showFocusRect
            // moves it by its margins and fades it in and out.
            this.focusRect = new FocusRectView(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(72, 72);
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            this.focusRect.setLayoutParams(layoutParams);
            this.focusRect.setVisibility(View.INVISIBLE);
            this.rootLayout.addView(this.focusRect);
            // Tapping info dismisses the current side's tooltip and reopens that side's
            // instructions.
            this.infoButton.setOnClickListener(v -> {
                AppSettings.dismissTooltip(this, this.imageSide == RDCImageSide.FRONT ? "settings.deposit.showFrontTooltip" : "settings.deposit.showBackTooltip");
                showInstructions(this.imageSide == RDCImageSide.FRONT ? RDCInstructionKind.FRONT : RDCInstructionKind.BACK);
            });
            ActivityResultContracts.StartActivityForResult instructionContract = new ActivityResultContracts.StartActivityForResult();
            // Registered during onCreate because result launchers have to be registered before the
            // activity is started.
            instructionLauncher = this.registerForActivityResult(instructionContract, result -> this.showAlignmentGuide());
        } catch (Exception ex) {
            Toast.makeText(this, "Error Loading Camera Window: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dismisses a popup that is still open so it does not outlive the window, and drops the
     * library instance.
     */
    @Override
    public void onDestroy() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
        this.vipLibrary = null;
        super.onDestroy();
    }

    /**
     * Stops the camera preview and the gyroscope while the activity is not in front; the null
     * checks allow a pause before these views exist.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.cameraPreview != null) {
            this.cameraPreview.stopPreview();
        }
        if (this.cameraOverlay != null) {
            this.cameraOverlay.stopGyroscope();
        }
    }

    /**
     * Restarts the gyroscope only when the overlay and its listener exist and the listener is not
     * already registered, so resuming never registers it twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(this.cameraOverlay != null) {
            GyroscopeListener gyroscopeListener = this.cameraOverlay.gyroscopeListener;
            if (gyroscopeListener != null) {
                if(!gyroscopeListener.registered)
                    this.cameraOverlay.startGyroscope();
            }
        }
    }

    /**
     * Reports the cancel before the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        EventManager.sendEvent(EventManager.RDCUserEvents.takePhotosCancel);
        super.onBackPressed();
    }

    /**
     * After the toast, waits 2 seconds before enabling touches on the overlay and applying the
     * toggle's mode, 0 when checked (automatic) and 1 otherwise.
     */
    @Override
    public void onPreviewStarted() {
        Toast.makeText(this, this.getResources().getString(R.string.rdc_focus_failed), Toast.LENGTH_SHORT).show();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            this.cameraOverlay.setEnableTouch();
            this.cameraOverlay.setCameraMode(this.cameraModeToggle.isChecked() ? 0 : 1);
        }, 2000L);
    }

    @Override
    public void onPreviewStopped() {
        try {
            // Switches the overlay to mode 2, the same mode showAlignmentGuide sets, then stops
            // the preview so no further frames arrive while processing.
            this.cameraOverlay.setCameraMode(2);
            this.cameraPreview.stopPreview();
            LoadingDialog loadingDialog = new LoadingDialog(this, this.getResources().getString(R.string.rdc_processing));
            loadingDialog.show();
            ArrayList imageArrays = new ArrayList<>();
            AppExecutors appExecutors = AppExecutors.getInstance();
            // The loading dialog is handed to ImageProcessTask along with a new, empty image list;
            // the task runs on the diskIO executor, and any failure here is only printed.
            appExecutors.diskIO.execute(new ImageProcessTask(this, imageArrays, loadingDialog));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on the first item selection and again after every restartPreview; only the first run
     * that finds a sized preview builds the overlay, while later runs reuse it and just redo the
     * instruction choice and the label.
     */
    public static void setupOverlay(CameraActivity activity, boolean turnOffTooltip) {
        if (activity.cameraOverlay == null) {
            // The overlay and the image processing work in preview coordinates: the preview's
            // size, and the check's frame in it as fractions of that size.
            if (activity.previewRect == null) {
                // Before the first layout pass the preview has no size yet, so the setup waits
                // for the preview to be laid out.
                if (activity.cameraPreview.getWidth() == 0 || activity.cameraPreview.getHeight() == 0) {
                    // The listener removes itself before retrying, so it fires once; the retry
                    // keeps the same turnOffTooltip.
                    activity.cameraPreview.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            v.removeOnLayoutChangeListener(this);
                            CameraActivity.setupOverlay(activity, turnOffTooltip);
                        }
                    });
                    return;
                }
                // Fixed from here on: previewRect is not recomputed if the preview later changes
                // size.
                activity.previewRect = new Rect(0, 0, activity.cameraPreview.getWidth(), activity.cameraPreview.getHeight());
            }
            if (activity.cropFraction == null) {
                activity.cropFraction = checkFrameFraction(activity.previewRect);
            }
            // The overlay takes the preview's layout params so it covers the same area, and is
            // added last so it draws above the preview.
            activity.cameraOverlay = new CameraOverlay(activity);
            ViewGroup.LayoutParams cameraPreviewLayout = activity.cameraPreview.getLayoutParams();
            activity.cameraOverlay.setLayoutParams(cameraPreviewLayout);
            activity.rootLayout.addView(activity.cameraOverlay);
        }
        // Instructions show when the model reports changed items or when the side's preference is
        // missing or true; turnOffTooltip forces the guide instead. Example: restartPreview(false)
        // for the back with showBackInstruction unset opens the back instructions.
        boolean showInstructions = activity.depositModel.itemsChanged || activity.settings.getBoolean(activity.imageSide == RDCImageSide.FRONT ? "settings.deposit.showFrontInstruction" : "settings.deposit.showBackInstruction", true);
        if (turnOffTooltip || !showInstructions) {
            activity.showAlignmentGuide();
        } else {
            activity.showInstructions(activity.imageSide == RDCImageSide.FRONT ? RDCInstructionKind.FRONT : RDCInstructionKind.BACK);
        }
        activity.labelText.setText(activity.imageSide == RDCImageSide.FRONT ? activity.getResources().getString(R.string.rdc_front_label) : activity.getResources().getString(R.string.rdc_back_label));
        // The overlay was added after these controls, so they are brought back in front of it.
        activity.labelText.bringToFront();
        activity.flashButton.bringToFront();
        activity.cameraModeToggle.bringToFront();
    }

    /**
     * The frame a check fills in a preview of the given size, as fractions of it: centred, 90% of
     * the width (or less when the preview is too short) at a check's 2.2:1 width to height.
     */
    public static RectF checkFrameFraction(Rect preview) {
        // Width and height are at least 1, so an unsized preview does not divide by zero. Example
        // 1000x600: the 900x409.1 frame fits under 540, giving fractions (0.05, 0.159, 0.95,
        // 0.841). Example 1000x300: 409.1 exceeds 270, so the frame becomes 594x270 with fractions
        // (0.203, 0.05, 0.797, 0.95).
        float width = Math.max(1, preview.width());
        float height = Math.max(1, preview.height());
        float frameWidth = width * 0.9f;
        float frameHeight = frameWidth / 2.2f;
        if (frameHeight > height * 0.9f) {
            frameHeight = height * 0.9f;
            frameWidth = frameHeight * 2.2f;
        }
        float left = (width - frameWidth) / 2f / width;
        float top = (height - frameHeight) / 2f / height;
        // Right and bottom mirror left and top because the frame is centred.
        return new RectF(left, top, 1f - left, 1f - top);
    }

    /**
     * Kinds with ordinal 0 or 1 launch through instructionLauncher, so closing the instruction
     * screen shows the alignment guide; ordinal 2 starts it with a scene transition and no result;
     * any other ordinal does nothing. The kind travels as its string name in an extra.
     */
    public void showInstructions(RDCInstructionKind instructionKind) {
        Intent instructionIntent = new Intent(this, CameraInstructionActivity.class);
        instructionIntent.putExtra("com.alvetec.deposit.instructionKind", instructionKind.toString());
        switch (instructionKind.ordinal()) {
            case 0:
                EventManager.sendEvent(EventManager.RDCUserEvents.viewCameraInstructionFront);
                // falls through to launch for a result
            case 1:
                // Case 0 falls into this case, so the back event is sent only when the kind is
                // BACK.
                if (instructionKind == RDCInstructionKind.BACK)
                    EventManager.sendEvent(EventManager.RDCUserEvents.viewCameraInstructionBack);
                this.instructionLauncher.launch(instructionIntent);
                break;
            case 2:
                ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(this);
                this.startActivity(instructionIntent, activityOptions.toBundle());
                break;
        }
    }

    /**
     * Needs cameraOverlay to exist, since the final fade runs on it. It fades out a shown captured
     * image, restarts the preview, fades the top toolbar and the preview in over 600 ms and the
     * overlay over 800 ms.
     */
    public void restartPreview(boolean turnOffTooltip) {
        // Any state other than INVISIBLE, that is VISIBLE or GONE, gets the fade; its end clears
        // the bitmap and hides the view.
        if (this.zoomImage.getVisibility() != View.INVISIBLE) {
            Animation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setDuration(400);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    CameraActivity.this.zoomImage.setImageBitmap(null);
                    CameraActivity.this.zoomImage.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.zoomImage.startAnimation(fadeOut);
        }
        this.cameraPreview.startPreview(true);
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(600);
        // The same fade instance drives both the toolbar and the preview.
        this.toolbarTop.startAnimation(fadeIn);
        this.cameraPreview.startAnimation(fadeIn);
        Animation finalPreviewFadeIn = new AlphaAnimation(0, 1);
        finalPreviewFadeIn.setDuration(800);
        finalPreviewFadeIn.setAnimationListener(new Animation.AnimationListener() {
            // At the start of the overlay fade the camera toolbars return and the preview toolbar
            // hides, so the controls are visible while the fade runs.
            public void onAnimationStart(Animation animation) {
                CameraActivity.this.cameraOverlay.setVisibility(View.VISIBLE);
                CameraActivity.this.toolbarTop.setVisibility(View.VISIBLE);
                CameraActivity.this.cameraOverlay.setEnableTouch();
                CameraActivity.this.toolbarCamera.setVisibility(View.VISIBLE);
                CameraActivity.this.toolbarPreview.setVisibility(View.INVISIBLE);
            }

            public void onAnimationEnd(Animation animation) {
                // With the overlay already built, setupOverlay only re-decides between
                // instructions and the guide and sets the label for the current side, which
                // completeCapture may have changed to BACK.
                CameraActivity.setupOverlay(CameraActivity.this, turnOffTooltip);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.cameraOverlay.startAnimation(finalPreviewFadeIn);
    }

    /**
     * Has to run while the capture fields hold the current images, since submitDepositImages reads
     * colorBitmap and then clears all four.
     */
    public static void completeCapture(CameraActivity activity) {
        try {
            activity.zoomImage.setImageBitmap(null);
            Bitmap endorsementImage = null;
            if (activity.previewBitmap != null) {
                // Recycling frees the bitmap's pixels now rather than when it is collected; the gc
                // call only requests a collection.
                activity.previewBitmap.recycle();
                activity.previewBitmap = null;
                System.gc();
            }
            // keep the color image before the captured data is cleared
            if (activity.imageSide == RDCImageSide.BACK) {
                endorsementImage = activity.colorBitmap;
            }
            // The save task is queued on diskIO before the upload or endorsement task below is
            // queued.
            activity.submitDepositImages();
            if (activity.imageSide == RDCImageSide.FRONT) {
                AppExecutors appExecutors = AppExecutors.getInstance();
                appExecutors.diskIO.execute(new FrontImageUploadTask(activity));
                // In auto mode the front capture returns to the camera for the back instead of
                // finishing; autoMode is cleared so the back capture ends the activity.
                if (activity.autoMode) {
                    activity.imageSide = RDCImageSide.BACK;
                    activity.autoMode = false;
                    activity.restartPreview(false);
                    return;
                }
            } else {
                AppExecutors appExecutors = AppExecutors.getInstance();
                appExecutors.diskIO.execute(new RearEndorsementTask(activity, endorsementImage));
            }
            Intent resultIntent = new Intent("com.alvetec.deposit.image");
            // Returns result code 1 with an intent carrying that action, then closes the camera
            // screen.
            activity.setResult(1, resultIntent);
            activity.finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns early without an overlay; a built overlay implies previewRect and cropFraction are
     * set, because setupOverlay sets both before creating it.
     */
    public void showAlignmentGuide() {
        if (this.cameraOverlay == null) {
            return;
        }
        this.cameraOverlay.setCameraMode(2);
        // Touch focus is enabled here only in manual mode, with the toggle unchecked.
        if (!this.cameraModeToggle.isChecked()) {
            this.cameraOverlay.setEnableTouch();
        }
        // Example: a 1000x600 preview with fractions (0.05, 0.159, 0.95, 0.841) gives cuts 50,
        // 950, 95 and 504, so the frame is 900x409.
        int cutLeft = (int) (this.previewRect.width() * this.cropFraction.left);
        int cutRight = (int) (this.previewRect.width() * this.cropFraction.right);
        int cutTop = (int) (this.previewRect.height() * this.cropFraction.top);
        int cutBottom = (int) (this.previewRect.height() * this.cropFraction.bottom);
        int alignmentWidth = cutRight - cutLeft;
        int alignmentHeight = cutBottom - cutTop;
        TextView alignView = this.rootLayout.findViewById(R.id.textAlign);
        if (this.imageSide == RDCImageSide.FRONT) {
            alignView.setText(R.string.rdc_align_fit);
            FrameLayout checkOverlay = this.rootLayout.findViewById(R.id.checkOverlay);
            View frontCheckView = new FrontCheckView(this, false);
            frontCheckView.setAlpha(0.5F);
            // Removing the old child first keeps a single check drawing in the overlay across
            // repeated calls.
            checkOverlay.removeAllViews();
            checkOverlay.addView(frontCheckView);
        } else {
            alignView.setText(R.string.rdc_sign_align);
            FrameLayout overlay = this.rootLayout.findViewById(R.id.checkOverlay);
            View backCheckView = new RearCheckView(this);
            backCheckView.setAlpha(0.5F);
            overlay.removeAllViews();
            overlay.addView(backCheckView);
        }
        AnimationSet animationSet = new AnimationSet(true);
        float fromScale = 0.6f;
        float toScale = 1.0f;
        // The scale grows from 60% to full size around a pivot at half the frame's width and
        // height, measured from alignmentLayout's top-left; for the 900x409 frame that is (450,
        // 204.5). Scale and fade share the set's 400 ms.
        Animation zoomOut = new ScaleAnimation(fromScale, toScale, fromScale, toScale, alignmentWidth / 2.0F, alignmentHeight / 2.0F);
        Animation fadeIn = new AlphaAnimation(0, 1);
        animationSet.addAnimation(zoomOut);
        animationSet.addAnimation(fadeIn);
        animationSet.setDuration(400L);
        animationSet.setAnimationListener(new FadeAnimationListener(this));
        this.alignmentLayout.startAnimation(animationSet);
    }

    /**
     * Swaps the camera screen for a review of the given bitmap: the top and camera toolbars and
     * the overlay fade out over 400 ms while the image fades in above them.
     */
    public void showCapturedPreview(Bitmap previewImage) {
        EventManager.sendEvent(EventManager.RDCUserEvents.viewCameraPreview);
        try {
            // Puts the contrast slider back to 0.5 for each new image; this fires the change
            // listener with fromUser false, so no reprocessing starts.
            this.contrastSlider.setValue(0.5f);
            Animation imageFadeIn = new AlphaAnimation(0, 1);
            imageFadeIn.setDuration(400L);
            Animation previewFadeOut = new AlphaAnimation(1, 0);
            previewFadeOut.setDuration(400L);
            this.toolbarTop.startAnimation(previewFadeOut);
            this.toolbarCamera.startAnimation(previewFadeOut);
            // At the end of the shared fade the overlay and camera toolbars hide and the preview
            // toolbar with accept and delete appears.
            previewFadeOut.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }
                public void onAnimationEnd(Animation animation) {
                    CameraActivity.this.cameraOverlay.setVisibility(View.INVISIBLE);
                    CameraActivity.this.toolbarTop.setVisibility(View.INVISIBLE);
                    CameraActivity.this.toolbarCamera.setVisibility(View.INVISIBLE);
                    CameraActivity.this.toolbarPreview.setVisibility(View.VISIBLE);
                }
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // FIT_CENTER shows the whole image scaled to fit while keeping its aspect ratio.
            this.zoomImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.zoomImage.setImageBitmap(previewImage);
            this.zoomImage.startAnimation(imageFadeIn);
            this.zoomImage.setVisibility(View.VISIBLE);
            this.zoomImage.bringToFront();
            this.cameraOverlay.startAnimation(previewFadeOut);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With no event, the focus target is 80% across and halfway down the preview.
     */
    public void focusAtPoint(MotionEvent e) {
        Point focusPoint = null;
        if (e != null) {
            focusPoint = new Point((int) e.getX(), (int) e.getY());
        } else {
            focusPoint = new Point((int) (this.cameraPreview.getWidth() * 0.8), (int) (this.cameraPreview.getHeight() / 2));
        }
        // An open popup closes on any focus request.
        if (this.popupWindow != null) {
            if (this.popupWindow.isShowing())
                this.popupWindow.dismiss();
            this.popupWindow = null;
        }
        // map the view point to the camera's -1000..1000 focus coordinate space
        int focusSize = 200;
        // Example on a 1080x1920 preview: a tap at (540, 960) maps to (0, 0); a tap at (1080,
        // 1920) maps to (1000, 1000) and is clamped to (800, 800), so the 200-unit square ends at
        // 1000. The mapped point is the square's top-left corner, and with no event the square is
        // about (600, 0, 800, 200).
        int newX = (int) ((float) focusPoint.x / (float) this.cameraPreview.getWidth() * 2000.0F - 1000.0F);
        int newY = (int) ((float) focusPoint.y / (float) this.cameraPreview.getHeight() * 2000.0F - 1000.0F);
        newX = Math.min(Math.max(newX, -1000), 1000 - focusSize);
        newY = Math.min(Math.max(newY, -1000), 1000 - focusSize);
        Rect rect = new Rect(newX, newY, newX + focusSize, newY + focusSize);
        // The marker shows even when the focus request below is skipped.
        showFocusRect(focusPoint, true);
        CameraPreview preview = this.cameraPreview;
        try {
            // A tap while already focusing or capturing only shows the marker.
            if (!preview.focusing && !preview.capturing) {
                preview.focusAttempts = 0;
                ArrayList<Camera.Area> focusAreas = new ArrayList<>();
                // 1000 is the highest weight a Camera.Area accepts.
                focusAreas.add(new Camera.Area(rect, 1000));
                Camera.Parameters parameters = preview.camera.getParameters();
                // Leaves continuous focus for a single auto focus, or macro when auto is missing;
                // parameters change and continuousFocus is cleared only when the camera lists its
                // focus modes, yet focusing starts either way.
                if (preview.continuousFocus) {
                    // leave continuous focus for a single auto or macro focus on the touched area
                    preview.camera.cancelAutoFocus();
                    List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                    if (supportedFocusModes != null) {
                        if (supportedFocusModes.contains("auto")) {
                            parameters.setFocusMode("auto");
                        } else if (supportedFocusModes.contains("macro")) {
                            parameters.setFocusMode("macro");
                        }
                        if (parameters.getMaxNumFocusAreas() > 0) {
                            parameters.setFocusAreas(focusAreas);
                        }
                        preview.camera.setParameters(parameters);
                        preview.continuousFocus = false;
                    }
                    preview.focusing = true;
                    // AutoFocusRunnable gets the preview after 1 second; new Handler() posts on
                    // the calling thread's looper.
                    new Handler().postDelayed(new AutoFocusRunnable(preview), 1000L);
                } else {
                    if (parameters.getMaxNumFocusAreas() > 0) {
                        parameters.setFocusAreas(focusAreas);
                        preview.camera.setParameters(parameters);
                    }
                    // Fixed and infinity modes cannot focus on an area, so the picture is taken
                    // straight away through preview.pictureCallback; any other mode runs
                    // CameraAutoFocusTask after 100 ms.
                    if (!parameters.getFocusMode().equals("fixed") && !parameters.getFocusMode().equals("infinity")) {
                        preview.focusing = true;
                        new Handler().postDelayed(new CameraAutoFocusTask(preview), 100L);
                    } else {
                        preview.capturing = true;
                        preview.camera.takePicture(null, null, preview.pictureCallback);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (ex.getMessage() != null) {
                ex.getMessage();
            }
            // Any camera error resets both flags so the next tap can try again.
            preview.focusing = false;
            preview.capturing = false;
        }
    }

    /**
     * Centres the marker on p, offset by the preview's position in rootLayout, then fades it in
     * over 1 s and out over 400 ms before hiding it. With showOnly false in manual mode the
     * overlay's touch is re-enabled as the fade starts; focusAtPoint passes true.
     */
    public void showFocusRect(Point p, boolean showOnly) {
        try {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.focusRect.getLayoutParams();
            // Example with the marker laid out at 72x72: a tap at (300, 500) on a preview at (0,
            // 100) puts the marker's corner at (264, 564).
            lp.leftMargin = p.x + this.cameraPreview.getLeft() - this.focusRect.getWidth() / 2;
            lp.topMargin = p.y + this.cameraPreview.getTop() - this.focusRect.getHeight() / 2;

            this.focusRect.setLayoutParams(lp);
            this.focusRect.bringToFront();

            Animation finalFocusFadeIn = new AlphaAnimation(0, 1);
            finalFocusFadeIn.setDuration(1000L);
            finalFocusFadeIn.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    if (!showOnly && !CameraActivity.this.cameraModeToggle.isChecked()) {
                        CameraActivity.this.cameraOverlay.setEnableTouch();
                    }
                    CameraActivity.this.focusRect.setVisibility(View.VISIBLE);
                }
                public void onAnimationEnd(Animation animation) {
                    Animation focusFadeOut = new AlphaAnimation(1, 0);
                    focusFadeOut.setDuration(400L);
                    focusFadeOut.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                        }
                        public void onAnimationEnd(Animation animation) {
                            CameraActivity.this.focusRect.setVisibility(View.INVISIBLE);
                        }
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    CameraActivity.this.focusRect.startAnimation(focusFadeOut);
                }
                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.focusRect.startAnimation(finalFocusFadeIn);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The JSONObject holds Bitmap and byte[] objects as values, and get returns them as stored, so
     * they are cast back. All four fields are cleared first, so a missing key leaves null instead
     * of an earlier capture's data; a value of another type throws ClassCastException, which is
     * printed and leaves the later fields null.
     */
    public static void applyCapturedImages(CameraActivity self, JSONObject imageData) {
        try {
            self.bwBitmap = null;
            self.colorBitmap = null;
            self.bwImageData = null;
            self.colorImageData = null;
            if (imageData.has("imageColor")) {
                self.colorBitmap = (Bitmap) imageData.get("imageColor");
            }
            if (imageData.has("imageBW")) {
                self.bwBitmap = (Bitmap) imageData.get("imageBW");
            }
            if (imageData.has("imageColorData")) {
                self.colorImageData = (byte[]) imageData.get("imageColorData");
            }
            if (imageData.has("imageBWData")) {
                self.bwImageData = (byte[]) imageData.get("imageBWData");
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requires colorBitmap, whose size becomes the item's front or back size; both byte arrays go
     * to a save task on diskIO. If colorBitmap is null the exception is printed and the four
     * fields are not cleared.
     */
    public void submitDepositImages() {
        try {
            if (this.imageSide == RDCImageSide.FRONT) {
                // The item's courtesyFlags are emptied for the new front image; legalFlags are
                // emptied the same way for a new back.
                this.depositItem.courtesyFlags.clear();
                // the item's front is the captured image, at its size
                this.depositItem.frontWidth = this.colorBitmap.getWidth();
                this.depositItem.frontHeight = this.colorBitmap.getHeight();
                AppExecutors.getInstance().diskIO.execute(new SaveFrontImageTask(this.bwImageData, this.depositItem, this.colorImageData));
            } else {
                this.depositItem.legalFlags.clear();
                this.depositItem.backWidth = this.colorBitmap.getWidth();
                this.depositItem.backHeight = this.colorBitmap.getHeight();
                AppExecutors.getInstance().diskIO.execute(new SaveBackImageTask(this.bwImageData, this.depositItem, this.colorImageData));
            }
            // After queuing, the data stays only with the save task; completeCapture kept its own
            // reference to the back's colorBitmap for the endorsement task.
            this.bwBitmap = null;
            this.colorBitmap = null;
            this.bwImageData = null;
            this.colorImageData = null;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only defers to the superclass; the camera views, overlay and capture fields stay as they
     * are.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
