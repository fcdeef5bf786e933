/*
 * Dialog button handler that clears the pending flag on the given approval, closes the fingerprint
 * dialog and passes the item to the fragment's updateApproval.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.DialogInterface
import app.approval.ApprovalItem

class ApprovalDeclineListener(
    val fragment: ApprovalsFragment,
    val pItem: ApprovalItem?
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {

        val approvalItem = pItem!!
        approvalItem.setActionPending(false)
        fragment.dismissFingerprintDialog()

        fragment.updateApproval(approvalItem)

    }
}
