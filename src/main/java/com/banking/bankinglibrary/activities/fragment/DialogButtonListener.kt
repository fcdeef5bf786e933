package com.banking.bankinglibrary.activities.fragment

import android.content.DialogInterface
import app.biometric.FingerprintController

/**
 * A button of a simple alert. The kind says what the button does: 0 is the cancel button of the
 * approvals fingerprint prompt (target: the ApprovalsFragment), which stops the fingerprint
 * reading and closes the prompt; any other kind (target: the dialog's builder) just closes the
 * alert.
 */
class DialogButtonListener(private val target: Any, private val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                FingerprintController.cancelAuthentication()
                (target as ApprovalsFragment).dismissFingerprintDialog()
            }
            else -> dialog.dismiss()
        }
    }
}
