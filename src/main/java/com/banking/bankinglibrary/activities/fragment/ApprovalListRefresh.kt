package com.banking.bankinglibrary.activities.fragment

import android.app.AlertDialog
import android.view.View
import android.widget.AdapterView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

/**
 * After an approval or decline finished: the approval rows are rebuilt from the session (the
 * fragment handler's message 2), so the completed item leaves the list.
 */
class RefreshThread(private val fragment: ApprovalsFragment) : Thread() {
    override fun run() {
        fragment.handler?.sendEmptyMessage(2)
    }
}

/**
 * A tapped approval row opens (showing its approve and decline actions) and becomes the selection;
 * any other open row closes. A tap on an open row's approve or decline action (its touch listener
 * marks the choice) asks for confirmation: yes sends it (ApprovalDeclineListener), no clears it
 * (ApprovalApproveListener).
 */
class ApprovalItemClickListener(private val fragment: ApprovalsFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = fragment.approvalItems?.getOrNull(position) ?: return
        if (item.isOpen() && (item.isApproveSelected() || item.isDeclineSelected())) {
            fragment.selectedItem = item
            val action = Utils.getStringForId(if (item.isApproveSelected()) R.string.Approve else R.string.Decline)
            val type = when (item.getType()) {
                0 -> Utils.getStringForId(R.string.payment)
                1 -> Utils.getStringForId(R.string.template)
                2 -> Utils.getStringForId(R.string.user)
                else -> ""
            }
            AlertDialog.Builder(fragment.requireActivity())
                .setMessage("$action ${type.lowercase()}?")
                .setCancelable(false)
                .setPositiveButton(Utils.getStringForId(R.string.AlertButton_Yes), ApprovalDeclineListener(fragment, item))
                .setNegativeButton(Utils.getStringForId(R.string.AlertButton_No), ApprovalApproveListener(fragment, item))
                .create().show()
            return
        }
        item.setOpen(!item.isOpen())
        fragment.selectedItem = if (item.isOpen()) item else null
        fragment.updateSelection(item)
    }
}
