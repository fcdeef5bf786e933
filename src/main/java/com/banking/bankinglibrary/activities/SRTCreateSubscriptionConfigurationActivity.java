/*
 * Shows the frequency step of creating a subscription. It lays out its fragment, titles the bar
 * with the frequency label when present, enables home-as-up, then calls handleRequest with 0.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

public class SRTCreateSubscriptionConfigurationActivity extends IFSActivityController {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final int[] viewsToSetEnabled = new int[]{R.id.srt_create_subscription_configuration_fragment};
        setupContentLayout(R.layout.srt_create_subscription_configuration_activity_layout, false, viewsToSetEnabled);


        final String title = Utils.getStringResource(R.string.srt_frequency_label);
        // An empty or missing label leaves the existing title in place instead of blanking it.
        if (!TextUtils.isEmpty(title)) {
            actionBarWrapper.setTitleText(title);
        }


        actionBarWrapper.setDisplayHomeAsUp(true);

        handleRequest(0);
    }
}
