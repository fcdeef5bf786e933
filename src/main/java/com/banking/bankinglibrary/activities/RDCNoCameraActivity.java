/*
 * Shows the remote deposit screen used when the device has no camera. It picks a phone or tablet
 * layout. It shows the home-as-up arrow only when the screen was not opened from the bottom
 * navigation. It reports one of two navigation entries depending on the session.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import app.banking.DeviceCapabilities;
import app.session.SessionManager;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * This activity is shown when no camera is available on the device
 */

public class RDCNoCameraActivity extends IFSActivityController {

    @Override
    public final StaticNavigationItem getNavigationItem() {
        // The navigation entry follows the session flag: BMA_RDC while a TIN account is selected,
        // otherwise RDC.
        SessionManager sessionManager = SessionManager.getInstance();
        StaticNavigationItem navigationItem = StaticNavigationItem.RDC;
        if (sessionManager.tinAccountSelected) {
            navigationItem = StaticNavigationItem.BMA_RDC;
        }
        return navigationItem;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutResId = R.layout.rdc_no_camera_activity;
        if (DeviceCapabilities.isTablet())
            layoutResId = R.layout.rdc_no_camera_activity_tab;

        // A missing extra reads as false, so the screen is unlocked and shows the up arrow; a
        // bottom-navigation launch locks it and hides the arrow.
        isLocked = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        actionBarWrapper.setDisplayHomeAsUp(!isLocked);
        /**
         * Set the layout resource
         */
        final int[] viewsToSetEnabled = new int[]{R.id.fragment_noCamera};
        setupContentLayout(layoutResId, false, viewsToSetEnabled);
    }
}
