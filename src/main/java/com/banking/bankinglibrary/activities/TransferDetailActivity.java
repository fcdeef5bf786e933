/*
 * Shows one transfer. The title is set to the success screen string, and the detail layout is
 * inflated with its single fragment container. Analytics is paused and resumed with the activity,
 * and the state is marked TRANSFER_SUCCESS on every resume.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import tracking.AnalyticsTracker;

/**
 * View for a single transfer.
 *
 */
public class TransferDetailActivity extends IFSActivityController
{

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		/*
		 * Navigation Bar Title Update
		 */
        navigationBar.setTitle(R.string.terminal_success_screen_title);
        setupContentLayout(R.layout.transferdetail_activity, false, new int[]{
                R.id.fragment_transferdetail
        });
    }

    @Override
    public final void onPause() {
        super.onPause();
        AnalyticsTracker.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTracker.resume(this);
        // Set after resuming, so each return to this screen reports the success state again.
        AnalyticsTracker.setState(IfsAppState.TRANSFER_SUCCESS);
    }
}
