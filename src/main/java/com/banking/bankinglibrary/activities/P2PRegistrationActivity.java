/*
 * Shows the P2P registration fragment under the pay-people title. When the screen is opened as a
 * bottom navigation menu item, it is locked and shows no up button.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class P2PRegistrationActivity extends IFSActivityController {
    /**
     * Home hides the soft keyboard first, then the base controller handles the action.
     */
    @Override
    public final boolean onHeaderAction(int viewId) {
        if (android.R.id.home == viewId) {
            hideKeyboard();
        }
        return super.onHeaderAction(viewId);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        isLocked = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        actionBarWrapper.setHomeUpEnabled(!isLocked);
        actionBarWrapper.setTitleRes(R.string.navigation_paypeople);

        setupContentLayout(R.layout.p2p_registration_activity_layout, false, R.id.fragment_p2p_registration);
    }
}
