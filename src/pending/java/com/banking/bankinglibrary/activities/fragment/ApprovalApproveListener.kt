package com.banking.bankinglibrary.activities.fragment

import android.content.DialogInterface
import app.approval.ApprovalItem

class ApprovalApproveListener(
    val fragment: ApprovalsFragment,
    val pItem: ApprovalItem?
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {

        val approvalItem = pItem!!
        approvalItem.setInProgress(false)
        fragment.selectedItem = null
        fragment.clearDialogState()

        val matchingItem = fragment.findItem(approvalItem)
        matchingItem?.run {
            this.setApproving(false)
            this.setDenying(false)
            this.setDeclining(false)
            this.setInProgress(false)
            val handler = fragment.handler2
            if (handler != null) {
                handler.sendEmptyMessage(1)
            }
        }

    }
}
