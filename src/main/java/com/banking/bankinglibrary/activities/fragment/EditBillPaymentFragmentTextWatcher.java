/*
 * Guards the memo field of EditBillPaymentFragment. It snapshots the text before each change, and
 * after the change it either rechecks the update button (text empty or accepted by
 * BillPayUtils.isMemoValid) or puts the snapshot back.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.banking.BillPayUtils;

public final class EditBillPaymentFragmentTextWatcher
        implements
            TextWatcher {

    private final EditBillPaymentFragment fragment;
    public String previousText;

    public EditBillPaymentFragmentTextWatcher(EditBillPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editableText) {
        String text = editableText.toString();
        if (TextUtils.isEmpty(text) || BillPayUtils.isMemoValid(text)) {

            fragment.refreshUpdateButton();
        } else {

            // The watcher removes itself while restoring, because setText and append would
            // otherwise call it again; append leaves the cursor after the restored text.
            fragment.memoEntry.removeTextChangedListener(this);
            fragment.memoEntry.setText("");
            fragment.memoEntry.append(previousText);
            fragment.memoEntry.addTextChangedListener(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
