package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import app.banking.DeviceCapabilities;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Shows one check history detail fragment under a colored action bar with a fixed title, using a
 * tablet layout on tablets.
 */
public class RDCHistoryDetailActivity extends IFSActivityController {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		int layoutId = R.layout.rdc_check_history_detail_activity;
		
		if (DeviceCapabilities.isTablet()) {
			layoutId = R.layout.rdc_check_history_detail_activity_tab;
		}

        // The title is set before setupContentLayout builds the layout.
        actionBarWrapper.setTitleRes(R.string.Title_Check_History_Detail);
		setupContentLayout(layoutId, false, new int[]{R.id.check_history_detail_fragment});
		
		actionBarWrapper.setColorEnabled(true);
	}

}
