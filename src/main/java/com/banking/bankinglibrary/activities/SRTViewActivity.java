/*
 * Shows a subscription result screen and picks its title from the mode string in the intent. A
 * DETAILS, UPDATED, EXPIRED or UNEDITABLE mode gets the details title. Any other mode, or none,
 * keeps the success title.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;

public class SRTViewActivity extends IFSActivityController {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
         * Set The Action Bar Back Button
         */
        actionBarWrapper.setDisplayHomeAsUp(true);
        int titleResId = R.string.terminal_success_screen_title;
        final Intent intent = this.getIntent();
        // The title starts as the success title and changes only if the mode names one of the four
        // view modes. For example, "EXPIRED" gives the details title.
        if (intent.hasExtra("EDIT_SUBSCRIPTION_MODE_KEY")) {
            try {
                // valueOf throws for a null string or a name that is not a constant. The catch
                // below then leaves the success title.
                AppConstants.SRTScreenMode screenMode = AppConstants.SRTScreenMode.valueOf(intent.getStringExtra("EDIT_SUBSCRIPTION_MODE_KEY"));
                // Actually, any "view" case...
                if ((AppConstants.SRTScreenMode.DETAILS == screenMode) ||
                        (AppConstants.SRTScreenMode.UPDATED == screenMode) ||
                        (AppConstants.SRTScreenMode.EXPIRED == screenMode) ||
                        (AppConstants.SRTScreenMode.UNEDITABLE == screenMode)) {
                    titleResId = R.string.terminal_transfer_details_screen_title;
                }
            } catch (Throwable e) {
                e.getMessage();
                Utils.logIfEnabled();
            }
        }
        // The same resource goes to both the action bar wrapper and the activity's own title.
        actionBarWrapper.setTitle(titleResId);
        setTitle(titleResId);

        final int[] viewsToSetEnabled = new int[]{R.id.srt_view_fragment};
        setupContentLayout(R.layout.srt_view_activity_layout, false, viewsToSetEnabled);

        handleRequest(0);
    }
}
