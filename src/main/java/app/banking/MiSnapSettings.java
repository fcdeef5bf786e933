/*
 * Carries check-capture settings between the app and the MiSnap capture screen.
 * saveMiSnapPreferences copies mode, tutorial and flash values from a returned intent into the
 * per-user preferences file and PrefsStore. prepareMiSnapIntent reads those keys back, probes the
 * camera to decide whether auto capture and flash are offered, and writes JSON job and workflow
 * settings plus tutorial flags into the launch intent. setAutoCaptureJob and setManualCaptureJob
 * rewrite the job JSON that prepareMiSnapIntent placed in the intent. The static captureMode is
 * set by those three methods and read by isAutoCaptureMode.
 */
package app.banking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import androidx.fragment.app.FragmentActivity;

import app.session.SessionManager;
import com.banking.bankinglibrary.utils.Utils;
import com.miteksystems.misnap.analyzer.MiSnapAnalyzerResult;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class MiSnapSettings {
  /**
   * The job and workflow JSON strings travel as intent extras under these names; the two
   * capture-job methods parse the job extra back using the same key.
   */
  private static final String MISNAP_JOB_SETTINGS_KEY = "misnap.miteksystems.com.JobSettings";
  private static final String MISNAP_WORKFLOW_SETTINGS_KEY = "MiSnapWorkflowSettings";
  // 2 is automatic capture, 1 is manual capture
  public static volatile int captureMode;

  // Stores the MiSnap preferences carried by the given intent.
  public static void saveMiSnapPreferences(Intent data) {

    String keyAutoMode = "KEY_MISNAP_MISNAP_AUTO_MODE";

    String keyAutoTutorial = "KEY_MISNAP_AUTO_TUTORIAL";
    String keyManualTutorial = "KEY_MISNAP_MANUAL_TUTORIAL";
    String keyBackTutorial = "KEY_MISNAP_CHECK_BACK_TUTORIAL";
    String keyFlashMode = "KEY_MISNAP_FLASH_MODE";

    if (data != null) {

      // Auto/Manual mode preference, only stored if present.
      if (data.hasExtra(keyAutoMode)) {
        boolean autoEnabled = data.getBooleanExtra(keyAutoMode, true);
        // Every preference here goes to the file named by the URL-encoded SessionManager.getInstance().userId, the same file
        // PreferenceStore opens in prepareMiSnapIntent.
        SharedPreferences.Editor autoEditor =
            Utils.appContext.getSharedPreferences(Utils.urlEncode(SessionManager.getInstance().userId),
                Context.MODE_PRIVATE)
                .edit();
        autoEditor.putBoolean(keyAutoMode, autoEnabled);
        autoEditor.commit();
      }

      // Auto-capture
      if (data.hasExtra(keyAutoTutorial)) {
        boolean autoTutorial = data.getBooleanExtra(keyAutoTutorial, true);
        SharedPreferences.Editor autoTutorialEdit = Utils.appContext
            .getSharedPreferences(Utils.urlEncode(SessionManager.getInstance().userId), Context.MODE_PRIVATE)
            .edit();
        autoTutorialEdit.putBoolean(keyAutoTutorial, autoTutorial);
        autoTutorialEdit.commit();
      }
      if (data.hasExtra(keyManualTutorial)) {
        boolean manualTutorial = data.getBooleanExtra(keyManualTutorial, true);
        SharedPreferences.Editor manualEdit = Utils.appContext
            .getSharedPreferences(Utils.urlEncode(SessionManager.getInstance().userId), Context.MODE_PRIVATE)
            .edit();
        manualEdit.putBoolean(keyManualTutorial, manualTutorial);
        manualEdit.commit();
      }
      // back of check
      if (data.hasExtra(keyBackTutorial)) {
        boolean backTutorial = data.getBooleanExtra(keyBackTutorial, true);
        SharedPreferences.Editor backEdit = Utils.appContext
            .getSharedPreferences(Utils.urlEncode(SessionManager.getInstance().userId), Context.MODE_PRIVATE)
            .edit();
        backEdit.putBoolean(keyBackTutorial, backTutorial);
        backEdit.commit();
      }

      // torch mode
      if (data.hasExtra(keyFlashMode)) {
        // A missing extra reads as 0, meaning torch off.
        int flashMode = data.getIntExtra(keyFlashMode, 0);

        int newFlashMode;
        // Only 0, 1 and 2 are kept; any other value, e.g. 7, is stored as 0. The result is written
        // through PrefsStore under RDC_flash_mode, which prepareMiSnapIntent reads back as the
        // torch mode.
        switch (flashMode) {
          case 0:
            newFlashMode = 0;
            break;
          case 1:
            newFlashMode = 1;
            break;
          case 2:
            newFlashMode = 2;
            break;
          default:
            newFlashMode = 0;
            break;
        }

        PrefsStore.putInt(newFlashMode, "RDC_flash_mode");
      }
    }
  }

  /**
   * Must run before capture starts and before either capture-job method, because those parse the
   * job JSON written here. Camera probing comes first. Any failure there, such as no camera
   * hardware or Camera.open throwing, lands in the outer catch and marks both auto mode and flash
   * as unsupported. The intent is still filled in either case.
   */
  public static void prepareMiSnapIntent(FragmentActivity activity, Intent i, int selectedDocumentId) {

    JSONObject misnapJobSettings = new JSONObject();

		boolean supportsAutoMode = false;
		boolean supportsFlashMode = false;

    try{

      PackageManager pm = activity.getPackageManager();
      boolean hasCameraHardware = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);

      // Jumps to the outer catch, which marks both features unsupported.
      if (!hasCameraHardware) throw new Exception("MiSnap: Camera Hardware does not exits");

      Camera camera = null;

      try {
        camera = Camera.open();
      } catch (Exception e) {
        e.printStackTrace();
        throw new Exception("MiSnap: Trouble starting native Camera");
      }
      // if Auto mode is supported = (auto focus AND (1920x1080p or 1280x720))
      Camera.Parameters cameraParams = camera.getParameters();

      boolean hasRightFocus = false;
      boolean hasRightResolution = false;

      if (cameraParams != null) {
        List<Camera.Size> resolutions = cameraParams.getSupportedPreviewSizes();
        if (resolutions != null && !resolutions.isEmpty()) {
          // Camera.Size equality compares width and height, so contains needs an exact preview
          // size. For example, a device offering only 1280x960 and 640x480 fails this test.
          Camera.Size res_1080p = camera.new Size(1920, 1080);
          Camera.Size res_720p  = camera.new Size(1280, 720);
          boolean hasRes1080p = resolutions.contains(res_1080p);
          boolean hasRes720p = resolutions.contains(res_720p);
          hasRightResolution = (hasRes1080p || hasRes720p);
        }
      }

      // Check if the minimum capture resolution has been met; if it has, then check focus
      if (hasRightResolution) {
        Camera.Parameters focusParams = camera.getParameters();
        if (focusParams != null) {
          List<String> focusModes = focusParams.getSupportedFocusModes();
          if (focusModes != null) {
            // Focus is accepted in this order: auto focus mode, the autofocus system feature,
            // continuous video, then continuous picture. Any one of them is enough.
            hasRightFocus = focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
            if (!hasRightFocus) {
              hasRightFocus = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
            }
            // if auto focus is not supported
            if (!hasRightFocus) {
              if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                hasRightFocus = true;
              }
              else {
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                  hasRightFocus = true;
                }
              }
            }
          }
        }
      }

      // Auto capture needs both checks to pass; a 720p device with fixed focus only gets manual
      // capture.
      supportsAutoMode = hasRightResolution && hasRightFocus;

      // check if flash mode is supported at all
      Camera.Parameters flashParams = camera.getParameters();
      String flashMode = flashParams.getFlashMode();

      // check if flash mode is supported
      if (flashMode != null) {
        List<String> supportedFlashModes = flashParams.getSupportedFlashModes();
        if (supportedFlashModes != null && !supportedFlashModes.isEmpty()) {
          // A list holding only the off mode counts as no flash: [off] gives false, while [off,
          // torch] gives true. A null current flash mode or an empty list also gives false.
          if (supportedFlashModes.size() == 1 && supportedFlashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF)) {
            supportsFlashMode = false;
          } else {
            // otherwise at least one mode besides flash off is available
            supportsFlashMode = true;
          }
        }
        else {
          supportsFlashMode = false;
        }
      }
      else {
        supportsFlashMode = false;
      }

      // Released inside its own try, so a release failure does not reset the support flags
      // computed above.
      try {
        camera.release();
      }
      catch (Exception e) {
        // release failures are ignored
      }

    } catch (Exception e) {
      e.getMessage();
      Utils.logIfEnabled();
      supportsAutoMode = false;
      supportsFlashMode = false;
    }

    try {
      // Document id 1001 selects the front of the check; any other id selects the back.
      misnapJobSettings.put("MiSnapDocumentType",
          (1001 == selectedDocumentId) ? "CheckFront"
              : "CheckBack");

      // Auto capture needs both device support and the per-user KEY_MISNAP_MISNAP_AUTO_MODE
      // preference, which defaults to true when never saved. Otherwise mode 1, manual, is used.
      if (supportsAutoMode) {
        PreferenceStore sessionPrefs = new PreferenceStore(SessionManager.getInstance().userId);
        boolean isAutomaticMode = sessionPrefs.getBoolean("KEY_MISNAP_MISNAP_AUTO_MODE", true);
        MiSnapSettings.captureMode = isAutomaticMode ? 2 : 1;
      } else
        MiSnapSettings.captureMode = 1;

      misnapJobSettings.put("MiSnapCaptureMode", MiSnapSettings.captureMode);

			// Reads the torch value saveMiSnapPreferences stored, or 0 when absent, and clamps it
			// to 0 to 2 the same way.
			int flashMode = PrefsStore.contains("RDC_flash_mode") ? PrefsStore.getInt("RDC_flash_mode") : 0;
			int newFlashMode;
			switch (flashMode) {
			  case 0:
			    newFlashMode = 0;
			    break;
			  case 1:
          newFlashMode = 1;
          break;
			  case 2:
          newFlashMode = 2;
          break;
			  default:
          newFlashMode = 0;
          break;
			}
			misnapJobSettings.put("MiSnapTorchMode", newFlashMode);

			misnapJobSettings.put("MiSnapAllowScreenshots", 1);

		} catch (JSONException e) {
			e.getMessage();
			Utils.logIfEnabled();
		}

		JSONObject misnapWorkflowSettings = new JSONObject();
		try {
      misnapWorkflowSettings.put("MiSnapTrackGlare", 1);
		} catch (JSONException e) {
			e.getMessage();
			Utils.logIfEnabled();
    }

    i.putExtra(MISNAP_JOB_SETTINGS_KEY, misnapJobSettings.toString());
    i.putExtra(MISNAP_WORKFLOW_SETTINGS_KEY, misnapWorkflowSettings.toString());

    // Flash support is sent as its own boolean extra, not inside the job JSON.
    i.putExtra("KEY_MISNAP_SUPPORTS_FLASH", supportsFlashMode);

    // Tutorial flags come from the same per-user file saveMiSnapPreferences writes. They default
    // to true, so each tutorial shows until false is saved.
    i.putExtra("KEY_MISNAP_AUTO_TUTORIAL", Utils.appContext.getSharedPreferences(Utils.
        urlEncode(SessionManager.getInstance().userId), Context.MODE_PRIVATE).getBoolean(
        "KEY_MISNAP_AUTO_TUTORIAL", true));

    i.putExtra("KEY_MISNAP_MANUAL_TUTORIAL", Utils.appContext.getSharedPreferences(Utils.
        urlEncode(SessionManager.getInstance().userId), Context.MODE_PRIVATE).getBoolean(
        "KEY_MISNAP_MANUAL_TUTORIAL", true));

    i.putExtra("KEY_MISNAP_CHECK_BACK_TUTORIAL", Utils.appContext.getSharedPreferences(Utils.
        urlEncode(SessionManager.getInstance().userId), Context.MODE_PRIVATE).getBoolean(
        "KEY_MISNAP_CHECK_BACK_TUTORIAL", true));

  }

  /**
   * True only after prepareMiSnapIntent or setAutoCaptureJob has set captureMode to 2; the initial
   * 0 reads as not auto.
   */
  public static boolean isAutoCaptureMode() {
    return (captureMode == 2);
  }

  /**
   * Parses the job JSON already in the intent and forces capture mode 2. Torch mode becomes 2 when
   * flashMode is true, otherwise 0. The JSON is then written back and captureMode updated to
   * match. On a JSONException, captureMode and the intent extra keep their previous values.
   */
  public static void setAutoCaptureJob(Intent i, boolean flashMode) {
    try {
      JSONObject misnapJobSettings = new JSONObject(i.getStringExtra(MISNAP_JOB_SETTINGS_KEY));
      misnapJobSettings.remove("MiSnapCaptureMode");
      misnapJobSettings.put("MiSnapCaptureMode", 2);
      misnapJobSettings.remove("MiSnapTorchMode");
      misnapJobSettings.put("MiSnapTorchMode",
          (flashMode ? 2
              : 0));

      captureMode = 2;
      i.putExtra(MISNAP_JOB_SETTINGS_KEY, misnapJobSettings.toString());
    } catch (JSONException e) {
      e.getMessage();
      Utils.logIfEnabled();
    }
  }

  /**
   * Same steps as setAutoCaptureJob, except the capture mode and captureMode are set to 1.
   */
  public static void setManualCaptureJob(Intent i, boolean flashMode) {
    try {
      JSONObject misnapJobSettings = new JSONObject(i.getStringExtra(MISNAP_JOB_SETTINGS_KEY));
      misnapJobSettings.remove("MiSnapCaptureMode");
      misnapJobSettings.put("MiSnapCaptureMode", 1);
      misnapJobSettings.remove("MiSnapTorchMode");
      misnapJobSettings.put("MiSnapTorchMode",
          (flashMode ? 2
              : 0));

      captureMode = 1;
      i.putExtra(MISNAP_JOB_SETTINGS_KEY, misnapJobSettings.toString());
    } catch (JSONException e) {
      e.getMessage();
      Utils.logIfEnabled();
    }
  }

  /**
   * Immutable result of one frame check. The constructor takes quality, status and valid in that
   * order, which differs from the field order.
   */
  public static final class FrameCheckResult {
    public final MiSnapAnalyzerResult.FrameChecks frameChecks;
    public final boolean valid;
    public final int quality;
    public final int status;

    public FrameCheckResult(final MiSnapAnalyzerResult.FrameChecks frameChecks,
        final int quality, final int status, final boolean valid) {
      this.frameChecks = frameChecks;
      this.quality = quality;
      this.status = status;
      this.valid = valid;
    }
  }
}
