/*
 * Maps a dialog button press to a fragment action by code: 0 submits a transfer, 1 and 3 clear
 * dialog state, 2 logs out, and any other code closes the step-up screen's activity. The target
 * must be the type the code expects, or the cast throws.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.DialogInterface
import com.banking.bankinglibrary.controller.BankingFragment
import java.util.UUID

class GenericDialogClickHandler(val target: BankingFragment, val action: Int) : DialogInterface.OnClickListener {

    @Override
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0 -> {
                val dc = target as TransferAmountFragment
                dialog!!.dismiss()
                // A fresh request id is set before each submit, and the transfer is submitted only
                // when a destination account is set.
                dc.requestId = UUID.randomUUID().toString()
                when {
                    dc.toAccount != null -> dc.submitTransfer(10)
                }
            }
            1 -> {
                val tf = target as CheckDepositFragment
                tf.clearDialogState()
            }

            2 -> {
                val dc = target as LoginFlowFragment
                dc.logoutAndRedirect()
            }

            3 -> {
                val dc = target as RDCGetStartedFragment
                dc.clearDialogState()
            }

            else -> {
                dialog!!.dismiss()
                (target as StepUpAuthenticationFragment).finishActivity() }
        }
    }
}
