/*
 * Dialog button handler for BillPayAutomaticPaymentFragment. It ignores which button was pressed,
 * dismisses the fragment's current dialog first, and then opens the amount editor for the auto-pay
 * amount layout.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

import com.banking.bankinglibrary.R;

public final class BillPayAmountDialogListener implements DialogInterface.OnClickListener
{
    public final BillPayAutomaticPaymentFragment fragment;


    public BillPayAmountDialogListener(final BillPayAutomaticPaymentFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        BillPayAutomaticPaymentFragment fragment = this.fragment;
        fragment.dismissDialog();
        fragment.showAmountEditor(R.id.auto_pay_amount_layout);
    }
}
