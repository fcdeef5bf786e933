/*
 * Handles the access switch on one user row: turning it off sends a hold request and turning it on
 * sends an unhold request. Both requests carry the fiid string resource, the session's productGuid
 * and the user's id, which is empty when the user or id is null. The listener records its row
 * position on the adapter's fragment, sends the request through sendRequestWithLoading and logs an
 * analytics event. It then sets the row's status text at once, without waiting for any response.
 */
package com.banking.bankinglibrary.adapters

import android.widget.CompoundButton
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration
import com.banking.bankinglibrary.model.request.beans.UserAccessHoldInfoObj
import com.banking.bankinglibrary.model.request.beans.UserAccessUnholdInfoObj
import com.banking.bankinglibrary.utils.Utils
import app.session.SessionManager
import tracking.AnalyticsTracker

public class UserAccessToggleListener(
    private val user: UserAccessConfiguration.User?,
    private val adapter: UserAccessListViewAdapter,
    private val position: Int,
    private val holder: UserAccessListViewAdapter.ViewHolder
) : CompoundButton.OnCheckedChangeListener {
    public override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val fiid: String = Utils.getStringResource(R.string.fiid)
        val fiCustomerId: String = SessionManager.getInstance().productGuid
        var userId = ""
        val userLocal = user
        if (userLocal != null) {
            userId = userLocal.userId ?: ""
        }
        val fragment = adapter.fragment
        // The row position is stored on the fragment before the request is sent.
        fragment.selectedUserPos = position
        var statusText: String
        var holdUser: UserAccessHoldInfoObj
        // Off means hold; the status reads as on hold as soon as the switch changes.
        if (!isChecked) {
            holdUser = UserAccessHoldInfoObj()
            holdUser.setFIID(fiid)
            holdUser.setFICustomerId(fiCustomerId)
            holdUser.setUserId(userId)
            fragment.sendRequestWithLoading(holdUser)
            AnalyticsTracker.trackEvent(IfsAppEvent.USER_ACCESS_DISABLE)
            statusText = Utils.getStringResource(R.string.user_access_on_hold_text)

            val statusView = holder.statusView
            statusView?.text = statusText
        } else if (isChecked) {
            val reactivateUser = UserAccessUnholdInfoObj()
            reactivateUser.setFIID(fiid)
            reactivateUser.setFICustomerId(fiCustomerId)
            reactivateUser.setUserId(userId)
            fragment.sendRequestWithLoading(reactivateUser)
            AnalyticsTracker.trackEvent(IfsAppEvent.USER_ACCESS_ENABLE)
            // When the user or isLocked is null the user counts as unlocked, so the active text is
            // shown.
            statusText = if (user?.isLocked ?: false) {
                Utils.getStringResource(R.string.user_access_locked_text)
            } else {
                Utils.getStringResource(R.string.user_access_active_text)
            }
            val statusView = holder.statusView
            statusView?.text = statusText
        }
    }
}
