/*
 * Runs the check capture screen. It reads the side, endorsement text and flags from the launching
 * intent, then wires up the toolbar, flash button, camera-mode switch and help button, and adds a
 * CameraViewOverlay once the RDC properties have loaded. Flash mode (0 off, 1 auto, 2 on) and
 * camera mode (0 when the switch is checked, 1 otherwise) are saved in PrefsStore and read back on
 * the next start. Touch focus uses the CameraPreview's focusing and takingPicture flags.
 * storeBitmap sends the captured bytes either to AlvetecImageProcessingActivity through the static
 * imageBytes or, re-encoded, to ReviewSnapActivity, then finishes this screen.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import app.banking.AccessibilityAnnouncer;
import app.banking.PrefsStore;
import app.session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.ReviewSnapActivity;
import com.banking.bankinglibrary.activities.AlvetecImageProcessingActivity;
import com.banking.bankinglibrary.components.AutoFocusTask;
import com.banking.bankinglibrary.components.CameraPreview;
import com.banking.bankinglibrary.components.CameraViewOverlay;
import com.banking.bankinglibrary.controller.RdcCaptureActivity;
import com.banking.bankinglibrary.properties.PropertyFactory;
import com.banking.bankinglibrary.utils.Utils;

import compat.PermissionCompat;
import androidx.core.content.res.ResourcesCompat;
import rdc.RdcProperty;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraFragment extends RdcCaptureActivity implements CameraPreview.OnPreviewListener, CameraViewOverlay.OnTakePictureListener {
    /**
     * Raw capture bytes for the KEY_IS_VERTIFY path; storeBitmap sets this static field instead of
     * putting the bytes in the intent.
     */
    public static byte[] imageBytes;
    /**
     * 1001 for the front (the default when the intent has no KEY_CHECK_SIDE) and 1002 for the
     * back, as the header title, ghost image and endorsement hint show.
     */
    public int checkSide;
    public boolean fromReview;
    public String endorsementMessage;
    public View m_topToolbar;
    public ImageView m_ghostImage;
    public ImageButton cameraModeListener;
    public TextView m_checkSideHeader;
    public ImageButton flashClickListener;
    public SwitchCompat m_cameraModeSwitch;
    public View checkImageLayout;
    public CameraPreview cameraPreview;
    public TextView checkBackTextView;
    public CameraViewOverlay cameraViewOverlay;

    /**
     * Its startTime and timeLapsed are set in onActivityCreated, carrying over elapsed time passed
     * in KEY_TIMER_TIME_LAPSED.
     */
    public final AccessibilityAnnouncer timer = AccessibilityAnnouncer.getInstance();

    /**
     * 0 off, 1 auto, 2 on: the numbering updateFlashIcon writes to "RDC_flash_mode" and onResume
     * maps back to a mode name.
     */
    public int flashMode = 0;

    /**
     * When false, the back key is still consumed but the screen stays open; onResume and
     * onServiceIntent set it back to true.
     */
    public boolean m_backAllowed = true;

    /**
     * Set in onPause so that onResume only resumes the preview after a real pause, not on the
     * first resume after creation.
     */
    public boolean isPaused = false;

    // Cycles the flash through the modes after the current one until the camera accepts one.
    public final View.OnClickListener onOptionsItemSelectedListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String[] modes;
            int[] icons;
            switch (CameraFragment.this.flashMode) {
                case 0:
                    modes = new String[]{"auto", "on", "off"};
                    icons = new int[]{R.drawable.icon_flash_automatic, R.drawable.icon_flash_on, R.drawable.icon_flash_off};
                    break;
                case 1:
                    modes = new String[]{"on", "off", "auto"};
                    icons = new int[]{R.drawable.icon_flash_on, R.drawable.icon_flash_off, R.drawable.icon_flash_automatic};
                    break;
                case 2:
                    modes = new String[]{"off", "auto", "on"};
                    icons = new int[]{R.drawable.icon_flash_off, R.drawable.icon_flash_automatic, R.drawable.icon_flash_on};
                    break;
                // An unknown stored mode makes the flash button do nothing.
                default:
                    return;
            }
            // Example: with flashMode 1 (auto) the order is on, off, auto; if the camera rejects
            // on but accepts off, the icon and saved mode become off. If no mode is accepted,
            // nothing changes.
            for (int i = 0; i < modes.length; i++) {
                if (CameraFragment.this.cameraPreview.trySetFlashMode(modes[i])) {
                    CameraFragment.this.updateFlashIcon(icons[i], modes[i]);
                    return;
                }
            }
        }
    };

    /**
     * Used both by the info button and by OverlaySetupTask, which clicks that button to show
     * first-time help.
     */
    public final HelpClickListener helpClickListener1 = new HelpClickListener(this);

    public final CompoundButton.OnCheckedChangeListener cameraListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Checked means mode 0 and unchecked means mode 1, the same mapping used in
            // onActivityCreated, OverlaySetupTask and HelpClickListener.
            int cameraMode = !isChecked ? 1 : 0;
            PrefsStore.putInt(cameraMode, "rdc_camera_mode");
            // The overlay is only created by OverlaySetupTask, so a toggle before then is only
            // saved; the task reads the switch state when it sets the overlay's mode.
            if (CameraFragment.this.cameraViewOverlay != null) {
                CameraFragment.this.cameraViewOverlay.setCameraMode(cameraMode);
            }
        }
    };

    /**
     * Hands the captured bytes to the next screen and closes this one; the launching intent's
     * KEY_IS_VERTIFY extra picks the path.
     */
    public final void storeBitmap(byte[] data) {
        // Drops any bitmap already kept for this side before the new capture replaces it.
        RdcCaptureActivity.clearBitmap(this.checkSide);
        Intent activityIntent = getActivityIntent();
        Intent intent;
        // True is the default, so an intent without this extra takes the processing path.
        if (activityIntent.getBooleanExtra("KEY_IS_VERTIFY", true)) {
            imageBytes = data;
            Utils.logInfoIfEnabled();
            intent = new Intent(hostContext, AlvetecImageProcessingActivity.class);
            intent.putExtra("KEY_CHECK_SIDE", this.checkSide);
            intent.putExtra("KEY_ENDORSEMENT_MESSAGE", this.endorsementMessage);
            // Only the back side forwards the KEY_RECT_CHECK array from the launching intent.
            if (this.checkSide == 1002) {
                intent.putExtra("KEY_RECT_CHECK", activityIntent.getIntArrayExtra("KEY_RECT_CHECK"));
            }
        } else {
            // On this path the bytes are decoded, re-encoded and carried in the intent itself.
            intent = new Intent(hostContext, ReviewSnapActivity.class);
            try {
                // Requests a garbage collection before decoding the full-size image.
                System.gc();
                Bitmap decodeByteArray = BitmapFactory.decodeByteArray(data, 0, data.length);
                data = null;
                if (this.checkSide == 1002) {
                    // For the back side, the decoded bitmap is replaced by a filtered copy of its
                    // full bounds with no matrix.
                    decodeByteArray = Bitmap.createBitmap(decodeByteArray, 0, 0, decodeByteArray.getWidth(), decodeByteArray.getHeight(), null, true);
                }
                // The extra must be a decimal string; "0.8" becomes quality 80.
                // KEY_ENSENTA_IMAGE_FORMAT must also be present: "PNG" in any letter case selects
                // PNG, and any other value selects JPEG.
                int quality = (int) (Float.parseFloat(activityIntent.getStringExtra("KEY_ENSENTA_COMPRESSION_QUALITY")) * 100.0f);
                String stringExtra = activityIntent.getStringExtra("KEY_ENSENTA_IMAGE_FORMAT");
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                if (stringExtra.equalsIgnoreCase("PNG")) {
                    decodeByteArray.compress(Bitmap.CompressFormat.PNG, quality, byteArrayOutputStream);
                } else {
                    decodeByteArray.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
                }
                data = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.close();
                decodeByteArray.recycle();
            } catch (OutOfMemoryError unused) {
                Utils.logInfoIfEnabled();
                // The review screen is still started, with error code 100 in
                // KEY_IMAGE_PROCESS_ERROR.
                intent.putExtra("KEY_IMAGE_PROCESS_ERROR", 100);
            } catch (IOException unused2) {
                Utils.logInfoIfEnabled();
            }
            intent.putExtra("KEY_CHECK_SIDE", this.checkSide);
            intent.putExtra("KEY_IMAGE_PROCESSED", false);
            intent.putExtra("KEY_IMAGE_DATA", data);
            intent.setAction("KEY_PROCESS_IMAGE");
        }
        // Both paths end by starting the chosen activity and finishing this one.
        startActivity(intent);
        finishActivity();
    }

    /**
     * Turns a touch, or a default point when the event is null, into a 200-unit focus square on
     * the preview. It then starts a focus run, or takes the picture at once on cameras with fixed
     * or infinity focus.
     */
    public final void focusOnTouch(MotionEvent motionEvent) {
        int width = this.cameraPreview.getWidth();
        int height = this.cameraPreview.getHeight();
        Point point;
        // Without a touch event, focus goes to a point 80% of the way across and halfway down the
        // preview.
        if (motionEvent != null) {
            point = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
        } else {
            point = new Point((int) (width * 0.8), height / 2);
        }
        int touchX = point.x;
        int touchY = point.y;
        // Map view coordinates to the camera's -1000..1000 focus area space.
        int focusX = Float.valueOf((float) touchX / width * 2000.0f - 1000.0f).intValue();
        int focusY = Float.valueOf((float) touchY / height * 2000.0f - 1000.0f).intValue();
        // The clamp at 800 keeps the 200-unit square inside the range. Example: a touch at x 450
        // on a 500-wide view gives 800 and a square from 800 to 1000; x 500 gives 1000, which is
        // clamped to 800. The default point gives left 600 and top about 0.
        int left = Math.min(Math.max(focusX, -1000), 800);
        int top = Math.min(Math.max(focusY, -1000), 800);
        Rect rect = new Rect(left, top, left + 200, top + 200);
        CameraPreview preview = this.cameraPreview;
        try {
            // Touches are ignored while a focus run or a picture is in progress; these flags stop
            // runs from overlapping.
            if (!preview.focusing && !preview.takingPicture) {
                // Opens the default camera if the preview holds none.
                if (preview.camera == null) {
                    preview.camera = Camera.open();
                }
                // Each accepted touch resets the retry count used by the focus task.
                preview.focusRetryCount = 0;
                ArrayList<Camera.Area> focusAreas = new ArrayList<>();
                // A single focus area with weight 1000.
                focusAreas.add(new Camera.Area(rect, 1000));
                Camera.Parameters parameters = preview.camera.getParameters();
                // A pending mode switch cancels any running autofocus and sets auto, or macro if
                // auto is missing. The flag is cleared only when a supported-mode list was read,
                // and the focus task then runs after 1000 ms instead of 100.
                if (preview.focusModePending) {
                    preview.camera.cancelAutoFocus();
                    List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                    if (supportedFocusModes != null) {
                        if (supportedFocusModes.contains("auto")) {
                            parameters.setFocusMode("auto");
                        } else if (supportedFocusModes.contains("macro")) {
                            parameters.setFocusMode("macro");
                        }
                        // Focus areas are set only when the camera supports at least one.
                        if (parameters.getMaxNumFocusAreas() > 0) {
                            parameters.setFocusAreas(focusAreas);
                        }
                        preview.camera.setParameters(parameters);
                        preview.focusModePending = false;
                    }
                    preview.focusing = true;
                    new Handler().postDelayed(new AutoFocusTask(preview, 1000L), 1000L);
                } else {
                    if (parameters.getMaxNumFocusAreas() > 0) {
                        parameters.setFocusAreas(focusAreas);
                        preview.camera.setParameters(parameters);
                    }
                    if (!parameters.getFocusMode().equals("fixed") && !parameters.getFocusMode().equals("infinity")) {
                        preview.focusing = true;
                        new Handler().postDelayed(new AutoFocusTask(preview, 100L), 100L);
                    } else {
                        // Fixed focus cameras take the picture right away.
                        preview.takingPicture = true;
                        preview.camera.takePicture(null, null, preview.pictureCallback);
                    }
                }
            }
        } catch (Exception e) {
            // Any camera error clears both flags so the next touch can try again.
            Utils.logInfoIfEnabled();
            preview.focusing = false;
            preview.takingPicture = false;
        }
    }

    @Override
    public final boolean onKeyAction(int keyCode, KeyEvent keyEvent) {
        // The camera key is consumed here so the system camera does not open on
        // top of this screen.
        if (keyCode == KeyEvent.KEYCODE_CAMERA) {
            return true;
        }
        // The back key is always consumed; it closes the screen only while m_backAllowed is true.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (this.m_backAllowed) {
                finishActivity();
            }
            return true;
        }
        return super.onKeyAction(keyCode, keyEvent);
    }

    public final void updateFlashIcon(int icon, String flashModeName) {
        // An empty mode name leaves the icon, description and saved mode unchanged.
        if (TextUtils.isEmpty(flashModeName)) {
            return;
        }
        this.flashClickListener.setImageDrawable(PermissionCompat.DrawableResolver.getDrawable(hostContext, icon));
        // Names other than off, on and auto get an empty content description.
        this.flashClickListener.setContentDescription("off".equals(flashModeName) ? Utils.getStringResource(R.string.rdc_flash_mode_off)
                : "on".equals(flashModeName) ? Utils.getStringResource(R.string.rdc_flash_mode_on)
                : "auto".equals(flashModeName) ? Utils.getStringResource(R.string.rdc_flash_mode_auto) : "");
        // Any name other than off or auto is stored as 2, matching the flashMode numbering.
        int mode = flashModeName.equals("off") ? 0 : flashModeName.equals("auto") ? 1 : 2;
        this.flashMode = mode;
        // Saved so that onActivityCreated starts the next capture with the same flash mode.
        PrefsStore.putInt(mode, "RDC_flash_mode");
    }

    public final void updateGhostImage(int side, int cameraMode) {
        // Only camera mode 1 shows the ghost outline; side 1001 gets the front image and any other
        // side gets the back image.
        if (cameraMode == 1) {
            if (side == 1001) {
                this.m_ghostImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.alvetec_ghost_check_front, null));
            } else {
                this.m_ghostImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.alvetec_ghost_check_back, null));
            }
            this.m_ghostImage.setVisibility(View.VISIBLE);
            return;
        }
        this.m_ghostImage.setVisibility(View.GONE);
    }

    @Override
    public final void onServiceIntent(Intent intent) {
        this.m_backAllowed = true;
        intent.getBooleanExtra("KEY_IS_VERTIFY", true);
    }

    @Override
    public final void onRetryRequested() {
        // Result code 10004 is returned to the launching activity in both cases.
        getActivity().setResult(10004);
        // When capture was opened from the review screen, that screen is reopened for this side,
        // unprocessed, with KEY_FROM_REVIEW and KEY_RESULT_SESSIONTIMEOUT set.
        if (this.fromReview) {
            Intent reviewIntent = new Intent(getAppContext(), ReviewSnapActivity.class);
            reviewIntent.putExtra("KEY_CHECK_SIDE", this.checkSide);
            reviewIntent.putExtra("KEY_IMAGE_PROCESSED", false);
            reviewIntent.putExtra("KEY_FROM_REVIEW", true);
            reviewIntent.putExtra("KEY_RESULT_SESSIONTIMEOUT", true);
            startActivity(reviewIntent);
        }
        finishActivity();
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Intent activityIntent = getActivityIntent();
        this.fromReview = activityIntent.getBooleanExtra("KEY_FROM_REVIEW", false);
        this.endorsementMessage = activityIntent.getStringExtra("KEY_ENDORSEMENT_MESSAGE");
        this.checkSide = activityIntent.getIntExtra("KEY_CHECK_SIDE", 1001);
        // Lapsed time is carried over only when the launcher passed it; startTime is reset to now
        // either way.
        if (activityIntent.hasExtra("KEY_TIMER_TIME_LAPSED")) {
            this.timer.timeLapsed = activityIntent.getLongExtra("KEY_TIMER_TIME_LAPSED", 0L);
        }
        SessionManager.getInstance().setLoggedIn(true);
        this.timer.startTime = System.currentTimeMillis();
        this.flashMode = PrefsStore.getInt("RDC_flash_mode");
        FragmentActivity activity = getActivity();
        this.m_topToolbar = findViewByIdSafe(R.id.rdc_top_toolbar);
        this.flashClickListener = (ImageButton) findViewByIdSafe(R.id.flash_button);
        this.cameraModeListener = (ImageButton) findViewByIdSafe(R.id.rdc_info_button);
        this.m_checkSideHeader = (TextView) findViewByIdSafe(R.id.rdc_check_side_header);
        this.checkImageLayout = findViewByIdSafe(R.id.check_back_hint);
        this.checkBackTextView = (TextView) findViewByIdSafe(R.id.check_back_deposit_text);
        this.m_ghostImage = (ImageView) findViewByIdSafe(R.id.camera_ghost_image);
        // Side 1002 gets the back-of-check title and any other side the front title; the same text
        // also serves as the content description.
        String stringResource = this.checkSide == 1002 ? Utils.getStringResource(R.string.capture_title_back_check) : Utils.getStringResource(R.string.capture_title_front_check);
        this.m_checkSideHeader.setText(stringResource);
        this.m_checkSideHeader.setContentDescription(stringResource);
        this.m_cameraModeSwitch = (SwitchCompat) findViewByIdSafe(R.id.rdc_camera_mode);
        int cameraMode = PrefsStore.getInt("rdc_camera_mode");
        // The listener is attached after setChecked, so restoring the saved mode does not fire
        // cameraListener and rewrite the preference.
        this.m_cameraModeSwitch.setChecked(cameraMode == 0);
        this.m_cameraModeSwitch.setOnCheckedChangeListener(this.cameraListener);
        updateGhostImage(this.checkSide, cameraMode);
        if (this.checkSide == 1002) {
            String endorsementText = this.endorsementMessage;
            // Without an endorsement message, the default mobile-deposit text built from the
            // header string is shown; HelpClickListener uses the same fallback.
            if (TextUtils.isEmpty(endorsementText)) {
                endorsementText = Utils.getFormattedString(R.string.print_mobile_deposit_only, Utils.getStringResource(R.string.IFF_Header_Text));
            }
            this.checkImageLayout.setVisibility(View.VISIBLE);
            this.checkBackTextView.setText(endorsementText);
        } else {
            this.checkImageLayout.setVisibility(View.GONE);
        }
        CameraPreview cameraPreview;
        // If the preview view cannot be loaded, an error is shown and the method returns before
        // any listener is attached or the overlay task is started.
        try {
            cameraPreview = (CameraPreview) findViewByIdSafe(R.id.camera_preview);
            this.cameraPreview = cameraPreview;
        } catch (Exception e) {
            showErrorMessage(R.string.AlertTitle_Error, Utils.getStringResource(R.string.unabletoloadcam));
            return;
        }
        boolean hasFlash = true;
        Camera camera = cameraPreview.camera;
        if (camera != null) {
            // The supported flash modes are read from the camera once and cached on the preview.
            if (cameraPreview.supportedFlashModes == null) {
                cameraPreview.supportedFlashModes = camera.getParameters().getSupportedFlashModes();
            }
            List<String> flashModes = cameraPreview.supportedFlashModes;
            // The flash button is hidden when there is no camera, no mode list, an empty list, or
            // only "off"; INVISIBLE keeps its place in the layout.
            if (flashModes == null || flashModes.isEmpty() || (cameraPreview.supportedFlashModes.size() == 1 && cameraPreview.supportedFlashModes.get(0).equals("off"))) {
                hasFlash = false;
            }
        } else {
            hasFlash = false;
        }
        if (!hasFlash) {
            this.flashClickListener.setVisibility(View.INVISIBLE);
        }
        this.cameraPreview.setOnPreviewListener(this);
        this.flashClickListener.setOnClickListener(this.onOptionsItemSelectedListener);
        this.cameraModeListener.setOnClickListener(this.helpClickListener1);
        // The overlay is added later, on the UI thread, once the properties are loaded.
        new OverlaySetupTask(activity).execute(new Void[0]);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The screen stays on during capture, and is fullscreen. Both are
        // set before super.onCreate.
        getActivityWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActivityWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        // Passes the KEY_IS_VERTIFY flag to CameraPreview, defaulting to true as storeBitmap does.
        CameraPreview.setIsVertify(getActivityIntent().getBooleanExtra("KEY_IS_VERTIFY", true));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = wrapInflater(layoutInflater).inflate(R.layout.camera_view, viewGroup, false);
        // Kept because OverlaySetupTask casts it to RelativeLayout to add the overlay, so the root
        // of camera_view must be a RelativeLayout.
        this.view = inflate;
        return inflate;
    }

    @Override
    public final void onPause() {
        super.onPause();
        CameraPreview cameraPreview = this.cameraPreview;
        if (cameraPreview != null) {
            cameraPreview.pause();
        }
        this.isPaused = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.m_backAllowed = true;
        CameraPreview cameraPreview = this.cameraPreview;
        if (this.isPaused) {
            cameraPreview.resume(true);
        }
        String flashModeName = "off";
        int icon = R.drawable.icon_flash_off;
        // Maps the saved mode back to a name: 1 is auto, 2 is on, and anything else is off.
        int mode = this.flashMode;
        if (mode == 1) {
            icon = R.drawable.icon_flash_automatic;
            flashModeName = "auto";
        } else if (mode == 2) {
            icon = R.drawable.icon_flash_on;
            flashModeName = "on";
        }
        // The icon and saved mode change only when the camera accepts the mode; otherwise the
        // previous icon stays.
        if (this.cameraPreview.trySetFlashMode(flashModeName)) {
            updateFlashIcon(icon, flashModeName);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stores the pause flag in the saved state under "KeyIsPaused".
        bundle.putBoolean("KeyIsPaused", this.isPaused);
    }

    // Waits for the RDC properties to load, then adds the overlay on top of the preview.
    public final class OverlaySetupTask extends AsyncTask<Void, Void, Void> {
        public final Context context;

        public OverlaySetupTask(FragmentActivity activity) {
            this.context = activity;
        }

        @Override
        public final Void doInBackground(Void... params) {
            RdcProperty property = PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);
            // Polls every 100 ms on a background thread until the RDC property has a value; an
            // interrupted sleep is printed and polling goes on.
            while (property.value == null) {
                try {
                    Thread.sleep(100L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            CameraFragment cameraFragment = CameraFragment.this;
            // The camera mode is read from the switch as it is now, so a toggle made while the
            // task waited is honoured.
            int cameraMode = !cameraFragment.m_cameraModeSwitch.isChecked() ? 1 : 0;
            // The overlay is built once and reused; it takes the preview's layout params so it
            // covers the same area. Action text shows only for sides 1001 and 1002.
            if (cameraFragment.cameraViewOverlay == null) {
                cameraFragment.cameraViewOverlay = new CameraViewOverlay(this.context);
                cameraFragment.cameraViewOverlay.setLayoutParams(cameraFragment.cameraPreview.getLayoutParams());
                CameraViewOverlay cameraViewOverlay = cameraFragment.cameraViewOverlay;
                int side = cameraFragment.checkSide;
                cameraViewOverlay.setActionTextVisibility(side == 1001 || side == 1002);
            }
            cameraFragment.cameraViewOverlay.setOnTakePictureListener(cameraFragment);
            cameraFragment.cameraViewOverlay.setCameraMode(cameraMode);
            ((RelativeLayout) cameraFragment.view).addView(cameraFragment.cameraViewOverlay);
            cameraFragment.m_topToolbar.bringToFront();
            cameraFragment.cameraModeListener.bringToFront();
            // In manual mode the help dialog is shown the first time for each side.
            boolean showHelp;
            // The flags live in a SharedPreferences file named after the URL-encoded user id, so
            // each user has separate flags. Side 1001 uses the front key and any other side the
            // back key; a missing key means help is shown.
            if (cameraFragment.checkSide == 1001) {
                String currentUser = SessionManager.getInstance().userId;
                SharedPreferences sharedPreferences = Utils.appContext.getSharedPreferences(Utils.urlEncode(currentUser), Context.MODE_PRIVATE);
                // Help is shown automatically only in camera mode 1.
                if (cameraMode != 1) {
                    showHelp = false;
                } else if (sharedPreferences.contains("KEY_ALVETEC_MANUAL_FRONT_CHECK")) {
                    showHelp = sharedPreferences.getBoolean("KEY_ALVETEC_MANUAL_FRONT_CHECK", false);
                } else {
                    showHelp = true;
                }
            } else {
                String currentUser2 = SessionManager.getInstance().userId;
                SharedPreferences sharedPreferences2 = Utils.appContext.getSharedPreferences(Utils.urlEncode(currentUser2), Context.MODE_PRIVATE);
                if (cameraMode != 1) {
                    showHelp = false;
                } else if (sharedPreferences2.contains("KEY_ALVETEC_MANUAL_BACK_CHECK")) {
                    showHelp = sharedPreferences2.getBoolean("KEY_ALVETEC_MANUAL_BACK_CHECK", false);
                } else {
                    showHelp = true;
                }
            }
            if (showHelp) {
                // Opens the help dialog through HelpClickListener, then stores false so it is not
                // shown again for this user and side.
                cameraFragment.cameraModeListener.performClick();
                int side = cameraFragment.checkSide;
                if (cameraMode == 1) {
                    String currentUser3 = SessionManager.getInstance().userId;
                    SharedPreferences sharedPreferences3 = Utils.appContext.getSharedPreferences(Utils.urlEncode(currentUser3), Context.MODE_PRIVATE);
                    if (side == 1001) {
                        SharedPreferences.Editor edit2 = sharedPreferences3.edit();
                        edit2.putBoolean("KEY_ALVETEC_MANUAL_FRONT_CHECK", false);
                        edit2.commit();
                    } else if (side == 1002) {
                        SharedPreferences.Editor edit = sharedPreferences3.edit();
                        edit.putBoolean("KEY_ALVETEC_MANUAL_BACK_CHECK", false);
                        edit.commit();
                    }
                }
            }
        }
    }
}
