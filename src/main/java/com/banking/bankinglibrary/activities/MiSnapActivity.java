/*
 * Camera activity that hides the action bar and loads the misnapOverlayFragment container. It
 * skips the base theme through an empty applyTheme. It asks for sensor landscape, so the screen
 * follows either landscape direction.
 */
package com.banking.bankinglibrary.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class MiSnapActivity extends IFSActivityController {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBarWrapper.setVisible(false);
        setupContentLayout(R.layout.misnap_camera_activity, false, new int[]{R.id.misnapOverlayFragment});
    }

    @Override
    public final void applyTheme(){
        // skip the base class theme.
    }

    @Override
    public final int getDefaultOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }
}
