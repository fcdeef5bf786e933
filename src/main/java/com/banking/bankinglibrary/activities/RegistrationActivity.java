/*
 * Shows the sign-up screen with its title looked up under the "SignUp" login label, and closes the
 * keyboard when the home action is taken.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

    public class RegistrationActivity extends IFSActivityController {

        /**
         * The keyboard is hidden only for the home action. Every action, home included, is still
         * passed to the base handler and its result returned.
         */
        @Override
        public final boolean onHeaderAction(int action) {
            // R.id.home  for Back button only
            if (android.R.id.home == action)
                hideKeyboard();
            return super.onHeaderAction(action);
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            int layoutResId = R.layout.registration_activity_layout;

            actionBarWrapper.setTitleText(Utils.getLoginLabel("SignUp"));

            final int[] viewsToSetEnabled = new int[]{R.id.fragment_registration};
            setupContentLayout(layoutResId, false, viewsToSetEnabled);
        }
    }
