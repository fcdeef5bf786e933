/*
 * Shows one purchase-rewards offer in detail under the rewards title and hides the keyboard when
 * the up button is used. Each time it resumes, it reports the offer-details state and the rewards
 * section to analytics.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;

import tracking.AnalyticsTracker;

public class PROfferDetailActivity extends IFSActivityController {
    @Override
    public final boolean onHeaderAction(int viewId) {
        if (android.R.id.home == viewId) {
            hideKeyboard();
        }
        return super.onHeaderAction(viewId);
    }

    @Override
  public final void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );
      
    actionBarWrapper.setTitleRes(R.string.navigation_rewards);
    setupContentLayout( R.layout.offer_detail_activity, false, R.id.fragment_PROfferDetail );
  }

  /**
   * Tracking starts here and stops in onPause, so each return to the screen reports the state and
   * section again.
   */
  @Override
  public final void onResume() {
      super.onResume();
      AnalyticsTracker.startTracking(this);
      AnalyticsTracker.trackState(IfsAppState.PR_OFFER_DETAILS);
      AnalyticsTracker.trackSection(IfsAppSection.PR);
  }

    @Override
    public final void onPause() {
        super.onPause();
        AnalyticsTracker.stopTracking();
    }
}
