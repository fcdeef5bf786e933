/*
 * Dialog button listener for rejecting a disclosure. It clears the fragment's awaitingResult flag
 * and then sends FiCustomerDisclosureInfoObj.REJECT_DISCLOSURE through sendDisclosureChoice.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

import com.banking.bankinglibrary.model.request.beans.FiCustomerDisclosureInfoObj;

public final class DisclosureRejectListener implements DialogInterface.OnClickListener {
    public final DisclosureFragment fragment;

    public DisclosureRejectListener(DisclosureFragment disclosureFragment) {
        this.fragment = disclosureFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        DisclosureFragment disclosureFragment = this.fragment;
        // The flag is cleared before the choice is sent, so code triggered by sending already sees
        // no pending result.
        disclosureFragment.awaitingResult = false;
        disclosureFragment.sendDisclosureChoice(FiCustomerDisclosureInfoObj.REJECT_DISCLOSURE);
    }
}
