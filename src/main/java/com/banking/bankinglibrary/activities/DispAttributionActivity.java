/*
 * Shows third-party attribution in a tablet or phone layout that uses the same fragment id. On
 * tablets the back button is enabled and the Contact Us title is set only in landscape. On phones
 * the title is the IFF header string and the back button is left as it was.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import app.banking.DeviceCapabilities;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Activity to display ThirdParty Attribution.
 */

public class DispAttributionActivity extends IFSActivityController {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (DeviceCapabilities.isTablet()) {
			actionBarWrapper.setBackButtonEnabled(true);
			if(Utils.isLandscape())
			{
				actionBarWrapper.setTitleResource(R.string.NavBarTitle_ContactUs);
			}
			
			setupContentLayout(R.layout.disp_attribution_activity_tab, false, new int[] { R.id.fragment_dispattribution });
		} else {
			actionBarWrapper.setTitleResource(R.string.IFF_Header_Text);
			setupContentLayout(R.layout.disp_attribution_activity, false, new int[] { R.id.fragment_dispattribution });
		}
	}
}
