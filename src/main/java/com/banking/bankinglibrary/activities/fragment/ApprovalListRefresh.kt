package com.banking.bankinglibrary.activities.fragment

import android.view.View
import android.widget.AdapterView

/**
 * After an approval or decline finished: the approval rows are rebuilt from the session (the
 * fragment handler's message 2), so the completed item leaves the list.
 */
class RefreshThread(private val fragment: ApprovalsFragment) : Thread() {
    override fun run() {
        fragment.handler?.sendEmptyMessage(2)
    }
}

/** A tapped approval row opens (showing its approve and decline actions); any other open row closes. */
class ApprovalItemClickListener(private val fragment: ApprovalsFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = fragment.approvalItems?.getOrNull(position) ?: return
        item.setOpen(!item.isOpen())
        fragment.updateSelection(item)
    }
}
