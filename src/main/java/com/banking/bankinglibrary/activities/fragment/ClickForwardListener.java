/*
 * Lets a view open the bill-pay date picker: whatever view this is set on, any click goes to the
 * one BillPayFragment given at construction.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

/**
 * Forwards a click to BillPayFragment.showDatePicker().
 */
public final class ClickForwardListener implements View.OnClickListener {
    public final BillPayFragment billPayFragment;

    public ClickForwardListener(BillPayFragment billPayFragment) {
        this.billPayFragment = billPayFragment;
    }

    @Override
    public void onClick(View view) {
        billPayFragment.showDatePicker();
    }
}
