/*
 * Handles the Yes button of the exit confirmation dialog that TotpPromptFragment shows on back,
 * logging the user out through that fragment.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

public final class ExitConfirmListener implements DialogInterface.OnClickListener {
    public final TotpPromptFragment fragment;

    public ExitConfirmListener(TotpPromptFragment fragment) { this.fragment = fragment; }

    @Override public final void onClick(DialogInterface dialog, int which) {
        int flag = TotpPromptFragment.NO_FLAG;
        fragment.logoutAndRedirect();
    }
}
