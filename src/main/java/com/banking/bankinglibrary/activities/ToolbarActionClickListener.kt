package com.banking.bankinglibrary.activities

import android.view.View
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.controller.IFSActivityController
import tracking.AnalyticsTracker

/**
 * Tap on an action icon of a screen's own toolbar; [action] 0 is the logout icon: the keyboard is
 * hidden, the event tracked and the logout asked for (as from the action bar).
 */
class ToolbarActionClickListener(private val controller: IFSActivityController, private val action: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        if (action == 0) {
            controller.hideKeyboard()
            AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR)
            controller.onLogoutRequested(0)
        }
    }
}
