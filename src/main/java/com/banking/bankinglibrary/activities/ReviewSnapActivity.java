/*
 * Shows the review screen for a captured check with back disabled, an empty theme step and a fixed
 * landscape orientation.
 */
package com.banking.bankinglibrary.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class ReviewSnapActivity extends IFSActivityController {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBarWrapper.setBackEnabled(false);

        final int[] viewsToSetEnabled = new int[]{R.id.fragment_rdcreviewsnap};
        setupContentLayout(R.layout.rdc_reviewsnap_activity, false, viewsToSetEnabled);
    }

    /**
     * An empty override, so nothing the base class would apply in this step is applied here.
     */
    @Override
    public final void applyTheme() {
    }

    @Override
    public final int getDefaultOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }
}
