/*
 * Shows the P2P registration failure fragment under the pay-people title, with no setup beyond the
 * base controller and the layout.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class P2PRegistrationErrorActivity extends IFSActivityController {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBarWrapper.setTitleRes(R.string.navigation_paypeople);
        setupContentLayout(R.layout.p2p_registration_error_activity_layout, false, R.id.fragment_p2p_registration_fail);
    }
}
