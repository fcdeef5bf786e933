/*
 * Shows the full-size check image from the check history detail, picking a phone or tablet layout,
 * setting the title and home-as-up arrow, and fixing the orientation to landscape.
 */
package com.banking.bankinglibrary.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import app.banking.DeviceCapabilities;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class RDCHistoryDetailFullImageActivity extends IFSActivityController {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutResId = R.layout.rdc_check_history_detail_full_image_activity;
        // The phone layout is the default, and a tablet swaps in the _tab variant before
        // setupContentLayout uses it.
        if (DeviceCapabilities.isTablet())
            layoutResId = R.layout.rdc_check_history_detail_full_image_activity_tab;

        int title = R.string.Title_Check_History_Detail;

        actionBarWrapper.setTitle(title);
        /**
         * Set the layout resource
         */
        final int[] viewsToSetEnabled = new int[]{R.id.check_history_detail_full_image_fragment};
        setupContentLayout(layoutResId, false, viewsToSetEnabled);

        actionBarWrapper.setDisplayHomeAsUp(true);
    }

    @Override
    public final int getDefaultOrientation() {
        // Sensor landscape allows either landscape direction but never portrait.
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }
}
