/*
 * Dialog button handler that clears the pending flag on the given approval, drops the fragment's
 * selection, closes the fingerprint dialog and resets the fragment's own copy of the item.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.DialogInterface
import app.approval.ApprovalItem

class ApprovalApproveListener(
    val fragment: ApprovalsFragment,
    val pItem: ApprovalItem?
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {

        val approvalItem = pItem!!
        approvalItem.setActionPending(false)
        fragment.selectedItem = null
        fragment.dismissFingerprintDialog()

        // The fragment's matching item is reset, not pItem; if no match is found, nothing else
        // happens and the handler gets no message.
        val matchingItem = fragment.findApprovalItem(approvalItem)
        matchingItem?.run {
            this.setApproveSelected(false)
            this.setDeclineSelected(false)
            this.setDeclineSelected(false)
            this.setActionPending(false)
            val handler = fragment.handler
            if (handler != null) {
                handler.sendEmptyMessage(1)
            }
        }

    }
}
