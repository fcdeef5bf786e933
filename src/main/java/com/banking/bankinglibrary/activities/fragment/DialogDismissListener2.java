/*
 * View click handler that dismisses a dialog supplied at construction, so that a plain view can
 * close that dialog.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener2 implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener2(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
            dialog.dismiss();

    }
}
