/*
 * Landscape screen that hosts the image processing fragment. It hides the navigation bar, inflates
 * the processing layout with that one fragment container, and overrides applyTheme with an empty
 * body so no theme is applied.
 */
package com.banking.bankinglibrary.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Used to vertify the image being captured through camera.
 *
 */
public class AlvetecImageProcessingActivity extends IFSActivityController
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The navigation bar is hidden so the screen holds only the fragment content.
        navigationBar.setVisible(false);
        setupContentLayout(R.layout.vertify_processing_activity, false, new int[] {
            R.id.fragment_rdcVertifyImageProcessing
        });
    }
    
    @Override
    public final int getDefaultOrientation()
    {
        // Sensor landscape lets the device turn between both landscape directions but never into
        // portrait.
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    @Override
    public final void applyTheme()
    {
        // Theme is not applied on this page.
    }
}
