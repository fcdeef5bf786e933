/*
 * Dialog button listener that closes the disclosure screen through finishActivity. The button
 * index is ignored.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

public final class DisclosureCancelListener implements DialogInterface.OnClickListener {
    public final DisclosureFragment fragment;

    public DisclosureCancelListener(DisclosureFragment disclosureFragment) {
        this.fragment = disclosureFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        DisclosureFragment disclosureFragment = this.fragment;
        // No disclosure choice is sent here, unlike the reject path.
        disclosureFragment.finishActivity();
    }
}
