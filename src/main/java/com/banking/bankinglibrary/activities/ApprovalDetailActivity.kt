/*
 * A screen that shows the details of one approval item. The item comes from the launching intent
 * on a first start, or from the saved state when the screen is recreated. Both use the same key,
 * taken from a string resource. The item's type (0, 1 or 2) picks both the word used in the title
 * and the analytics state recorded on each resume. The content is a layout that holds the detail
 * fragment, and the up button goes to the parent screen.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import app.approval.ApprovalItem
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.Utils
import androidx.core.app.NavUtils
import tracking.AnalyticsTracker

class ApprovalDetailActivity : IFSActivityController() {
    /**
     * This stays null when neither the intent nor the saved state holds an item; then the title
     * gets a null argument and no state is tracked.
     */
    var approvalTarget: ApprovalItem? = null

    override fun getNavigationItem(): StaticNavigationItem =
        StaticNavigationItem.BMA_APPROVAL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enabled features are refreshed before the title and content are built.
        Utils.refreshEnabledFeatures()

        // Saved state is used whenever it exists, so a recreated screen keeps the item it had and
        // does not read the intent again.
        approvalTarget = if (savedInstanceState == null) {
            (getIntent().getParcelableExtra<Parcelable>(Utils.getStringResource(R.string.target)) as ApprovalItem?)
        } else {
            (savedInstanceState.getParcelable<Parcelable>(Utils.getStringResource(R.string.target)) as ApprovalItem?)
        }

        actionBarWrapper.setTitleText(Utils.getFormattedString(
                R.string.approval_details_title,
                approvalTarget?.let {
                    // For example, type 1 gives the template string as the argument to the title
                    // format; any other type gives null.
                    when (it.getType()) {
                        0 -> Utils.getStringResource(R.string.payment)
                        1 -> Utils.getStringResource(R.string.template)
                        2 -> Utils.getStringResource(R.string.user)
                        else -> null
                    }
                }))

        // The layout is set up with the fragment_approvaldetail container id.
        setupContentLayout(
            R.layout.approval_detail_activity,
            false,
            *intArrayOf(R.id.fragment_approvaldetail)
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Returning true keeps the menu shown.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.home -> {
                // This goes up to the parent screen declared for this activity.
                NavUtils.navigateUpFromSameTask(this)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // The analytics pause calls run after the activity's own pause handling.
        AnalyticsTracker.pause()
        AnalyticsTracker.onActivityPaused()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.resume(this)
        AnalyticsTracker.onActivityResumed(this)

        // The type mapping matches the one used for the title; other types and a null item track
        // nothing.
        when (approvalTarget?.getType()) {
            0 -> AnalyticsTracker.trackState(IfsAppState.TRACK_APPROVAL_DETAILS_PAYMENTS)
            1 -> AnalyticsTracker.trackState(IfsAppState.TRACK_APPROVAL_DETAILS_TEMPLATES)
            2 -> AnalyticsTracker.trackState(IfsAppState.TRACK_APPROVAL_DETAILS_USERS)
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // The item is stored under the same key that onCreate reads, so a recreated screen finds
        // it.
        savedInstanceState.putParcelable(Utils.getStringResource(R.string.target), approvalTarget as Parcelable?)
    }
}
