/*
 * Dialog button listener that sends the user home through NavigationRouter using the fragment's
 * dataHolder and activity, and then closes the registration screen.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

import app.banking.NavigationRouter;

public final class RegistrationDismissListener implements DialogInterface.OnClickListener {
    public final P2PRegistrationFragment fragment;

    public RegistrationDismissListener(P2PRegistrationFragment p2PRegistrationFragment) {
        this.fragment = p2PRegistrationFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        P2PRegistrationFragment p2PRegistrationFragment = this.fragment;
        // Navigation is started before finishActivity, while getActivity still refers to the host.
        NavigationRouter.Companion.navigateHome(p2PRegistrationFragment.dataHolder, p2PRegistrationFragment.getActivity(), null);
        p2PRegistrationFragment.finishActivity();
    }
}
