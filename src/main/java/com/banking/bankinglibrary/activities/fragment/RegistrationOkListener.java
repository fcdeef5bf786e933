/*
 * Dialog button listener that routes home with the fragment's dataHolder and host activity and
 * then finishes the P2P registration screen. Its behaviour matches the dismiss listener.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

import app.banking.NavigationRouter;

public final class RegistrationOkListener implements DialogInterface.OnClickListener {
    public final P2PRegistrationFragment fragment;

    public RegistrationOkListener(P2PRegistrationFragment p2PRegistrationFragment) {
        this.fragment = p2PRegistrationFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        P2PRegistrationFragment p2PRegistrationFragment = this.fragment;
        // The activity is looked up before finishing, so the home route is built from a live host.
        NavigationRouter.Companion.navigateHome(p2PRegistrationFragment.dataHolder, p2PRegistrationFragment.getActivity(), null);
        p2PRegistrationFragment.finishActivity();
    }
}
