/*
 * Shows the header of the out-of-band approval screen by inflating approval_oob_header_layout and
 * keeping the ApprovalItem passed by the host. The item is read from the activity intent on first
 * creation and from the saved-state bundle after recreation, under the same resource-string key
 * used when saving. It reports no valid state and creates no dialogs.
 */
package com.banking.bankinglibrary.activities.fragment

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.approval.ApprovalItem
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BaseFragment
import com.banking.bankinglibrary.utils.Utils

class ApprovalOOBInitiateHeaderFragment : BaseFragment() {
    private var target: ApprovalItem? = null

    override fun hasValidState(): Boolean {
            return false
        }

    override fun createDialog(id: Int): Dialog? {
        return null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(Utils.getStringResource(R.string.target), target as Parcelable?)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        target = if (savedInstanceState == null) {
            val intent = activityIntent
            intent.getParcelableExtra<Parcelable>(Utils.getStringResource(R.string.target)) as ApprovalItem?
        } else {
            savedInstanceState.getParcelable<Parcelable>(Utils.getStringResource(R.string.target)) as ApprovalItem?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, so layout parameters from the container are not applied.
        mParentView = inflater.inflate(R.layout.approval_oob_header_layout, null)
        return mParentView
    }

}
