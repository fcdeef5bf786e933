/*
 * TextWatcher that calls EditTextClear.updateClearIcon on every text change, keeping the icon in
 * step with edits alongside ClearDrawableTouchListener; the before and after hooks are empty.
 */
package com.banking.bankinglibrary.components;

import android.text.Editable;
import android.text.TextWatcher;

public final class ClearTextWatcher implements TextWatcher {
    public final EditTextClear editText;

    public ClearTextWatcher(EditTextClear editText) {
        this.editText = editText;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        editText.updateClearIcon();
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
