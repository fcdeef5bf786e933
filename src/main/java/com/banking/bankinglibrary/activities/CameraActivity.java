/*
 * Opens a full-screen, landscape camera screen for photographing a check, and inflates the camera
 * layout only once camera permission is available. If the permission check succeeds during
 * creation, the layout goes in straight away. Otherwise the screen waits for
 * onRequestPermissionsResult with request code 4, then inflates the layout if permission is
 * granted or shows a settings dialog if it is denied.
 */
package com.banking.bankinglibrary.activities;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import app.banking.PermissionUtils;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * CameraActivity displays the camera to take a photo of a check.
 */
@SuppressWarnings("NullableProblems")
public class CameraActivity extends IFSActivityController {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Asks for a window without a title bar, since Android requires window features to be
		// requested before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState); // Needs to be called after the above call.

		boolean isCameraPermissionPresent = PermissionUtils.requestPermissionForActivity(this, Manifest.permission.CAMERA, 4);

		if (isCameraPermissionPresent) {
			actionBarWrapper.setVisible(false);
			setupContentLayout(R.layout.rdc_camera_activity, false, new int[] { R.id.fragment_rdccamera });
		}

	}

	@Override
	public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		// Only code 4, the same code passed to requestPermissionForActivity in onCreate, is
		// handled here, and any other code goes to the parent.
		switch (requestCode) {
			case 4: {
				if (PermissionUtils.allGranted(grantResults)) {
					// permission was granted

					actionBarWrapper.setVisible(false);
					setupContentLayout(R.layout.rdc_camera_activity, false, new int[] { R.id.fragment_rdccamera });
				} else {
					// permission denied, show the settings dialog.
					PermissionUtils.showSettingsDialog(this, R.string.camera_permission_explanation_title, R.string.error_camera_permission_denied, true);
				}
				break;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	public final int getDefaultOrientation() {
		return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
	}

	/**
	 * Replaces the parent's applyTheme with a no-op, so none of its theming is done for this
	 * screen.
	 */
	@Override
	public final void applyTheme() {
		// do nothing
	}

}
