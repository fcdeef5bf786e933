/*
 * Dialog button listener that clears the login flow fragment's dialog state on any button,
 * ignoring both the dialog and the button index.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final LoginFlowFragment fragment;
    public ConfirmDialogClickListener(LoginFlowFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.clearDialogState();
    }
}
