/*
 * Wraps Android runtime permission checks for activities and fragments, and shows a dialog that
 * sends the user to the app's settings page. The static permissionRequested flag is set whenever a
 * request is actually issued and cleared when the settings dialog is shown.
 */
package app.banking;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

public final class PermissionUtils {
  /**
   * An empty array returns true; otherwise a single non-granted entry makes the result false.
   */
  public static boolean allGranted(int[] grantResults) {
    if (grantResults.length > 0) {
      for (int result : grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Returns true without requesting when the permission is already held or the fragment has no
   * activity. False means a request was started, and the answer arrives later in the fragment's
   * permission result callback.
   */
  public static boolean requestPermissionForFragment(int requestCode, Fragment fragment, String permission) {
    boolean granted = true;

    Context context = fragment.getActivity();
    if (context != null) {
      int permissionCheck = context.checkSelfPermission(permission);
      if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
        granted = false;
        permissionRequested = true;
        fragment.requestPermissions(new String[] { permission }, requestCode);
      }
    }

    return granted;
  }

  public static boolean permissionRequested;

  /**
   *
   * @param activity The activity which requests for permission.
   * @param permission The permission name.
   * @param requestId Identify where this permission request come from.
   * @return True if the permission have been granted
   */
  public static boolean requestPermissionForActivity(Activity activity, String permission,
                                                     int requestId) {
    // Same flow as requestPermissionForFragment but with no detached check, so activity must be
    // non-null.
    int permissionCheck = activity.checkSelfPermission(permission);
    boolean granted = true;

    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
      granted = false;
      permissionRequested = true;
      activity.requestPermissions(new String[] { permission }, requestId);
    }

    return granted;
  }

  @TargetApi(Build.VERSION_CODES.M)
  public static void showSettingsDialog(final Activity activity, int title, int promptMsgResId, final boolean isBack) {
    permissionRequested = false;
    AlertDialog alertDialog = new AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(promptMsgResId)
        .setNegativeButton(R.string.Back, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (isBack) {
              activity.finish();
            }
          }
        }).setPositiveButton(R.string.gotosetting_btn, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (isBack) {
              activity.finish();
            }
            Intent intent = new Intent();
            // The settings screen is started from the application context, which requires
            // FLAG_ACTIVITY_NEW_TASK to launch an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", Utils.appContext.getPackageName(), null);
            intent.setData(uri);
            Utils.appContext.startActivity(intent);
          }
        }).create();
    alertDialog.setCanceledOnTouchOutside(false);
    alertDialog.setCancelable(false);
    alertDialog.show();
  }
}
