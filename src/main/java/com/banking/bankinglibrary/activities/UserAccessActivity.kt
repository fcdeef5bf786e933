/*
 * Opens the user access screen: it sets the title, calls handleRequest(0) and inflates the user
 * access fragment layout. Each onResume starts an analytics session and records TRACK_USER_ACCESS.
 * Each onPause pauses the tracker and ends that session.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.Menu
import tracking.AnalyticsTracker
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.Utils

class UserAccessActivity : IFSActivityController() {

    override fun getNavigationItem(): StaticNavigationItem {
        return StaticNavigationItem.BMA_USER_ACCESS
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBarWrapper.setTitleRes(R.string.user_access_screen_title)
        // handleRequest(0) runs before the content layout is set up.
        handleRequest(0)
        setupContentLayout(R.layout.user_access_activity, false, R.id.fragment_userAccess)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Returning true keeps the options menu shown whatever the base class returns.
        return true
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.pause()
        AnalyticsTracker.endSession()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.startSession(this)
        AnalyticsTracker.trackState(IfsAppState.TRACK_USER_ACCESS)
    }

}
