/*
 * Refreshes the edit-payment fragment's update button after each text edit; the before-change and
 * on-change callbacks do no real work.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;

public final class EditBillTextWatcher implements TextWatcher {
    public final EditBillPaymentFragment fragment;

    public EditBillTextWatcher(EditBillPaymentFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        int default_behavior = EditBillPaymentFragment.UNSET;
        // This runs once the edit has been applied to the Editable, so the fragment sees the new
        // text when it refreshes.
        fragment.refreshUpdateButton();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        s.toString();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
