package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Screen of a legacy user's sign-in conversion: hosts AdaptiveConversionFragment, which posts the
 * user's credentials to the FI's conversion page and signs in again from its callback.
 */
public class AdaptiveConversionActivity extends IFSActivityController {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContentLayout(R.layout.adaptive_conversion_activity, true, R.id.fragment_adaptive_conversion);
    }
}
