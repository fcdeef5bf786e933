/*
 * Shows details for one UserAccessConfiguration.User, passed as a parcelable under the target key.
 * On first creation the user comes from the intent, and on recreation from the saved bundle, and
 * onSaveInstanceState writes it back. The class is open, but its lifecycle and menu overrides are
 * final, so subclasses cannot change this flow.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import tracking.AnalyticsTracker
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration
import com.banking.bankinglibrary.utils.Utils
import navigation.ActivityNavigator

open class UserDetailActivity : IFSActivityController() {
    var user: UserAccessConfiguration.User? = null

    public final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enabled features are refreshed before the user and layout are loaded.
        Utils.refreshEnabledFeatures()
        // The user is null if the extra or saved value is missing.
        user = if (savedInstanceState == null) {
            getIntent().getParcelableExtra(Utils.getStringForId(R.string.target))
        } else {
            savedInstanceState.getParcelable(Utils.getStringForId(R.string.target))
        }

        actionBarWrapper.setTitleText(Utils.getStringForId(R.string.user_details))
        setupContentLayout(
            R.layout.user_detail_activity, false,
            R.id.fragment_userdetail
        )
    }

    public final override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        return true
    }

    public final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            ActivityNavigator.exitActivity(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    public final override fun onPause() {
        super.onPause()
        AnalyticsTracker.pause()
        AnalyticsTracker.endSession()
    }

    /**
     * resume is called before startSession. This pairs with the pause and endSession calls in
     * onPause.
     */
    public final override fun onResume() {
        super.onResume()
        AnalyticsTracker.resume(this)
        AnalyticsTracker.startSession(this)
        AnalyticsTracker.trackState(IfsAppState.TRACK_APPROVAL_DETAILS_USERS)
    }

    public final override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // A null user is saved as null and comes back as null on recreation.
        savedInstanceState.putParcelable(Utils.getStringForId(R.string.target), user)
    }
}
