/*
 * Dialog button listener that closes the P2P registration screen through finishActivity, whichever
 * button triggered it, without navigating anywhere first.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

public final class RegistrationCancelListener implements DialogInterface.OnClickListener {
    public final P2PRegistrationFragment fragment;

    public RegistrationCancelListener(P2PRegistrationFragment p2PRegistrationFragment) {
        this.fragment = p2PRegistrationFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.finishActivity();
    }
}
