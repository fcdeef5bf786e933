/*
 * View click handler that dismisses its dialog and then sets the static
 * P2PSharedSecretFragment.phoneRequiredDialogShown flag back to false.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public DismissDialogClickListener(Dialog dialog) { this.dialog = dialog; }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        P2PSharedSecretFragment.phoneRequiredDialogShown = false;
    }
}
