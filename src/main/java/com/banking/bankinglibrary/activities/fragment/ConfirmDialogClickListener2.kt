package com.banking.bankinglibrary.activities.fragment

import android.content.DialogInterface
import app.biometric.FingerprintController

/**
 * Cancel on the biometric confirmation of an approval (ApprovalOOBInitiateFragment): the running
 * scan is cancelled and the dialog closes; the user can pick another way to confirm.
 */
class ConfirmDialogClickListener2(private val fragment: ApprovalOOBInitiateFragment, private val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (kind == 0) {
            FingerprintController.cancelAuthentication()
            fragment.clearDialogState()
        }
        dialog.dismiss()
    }
}
