/*
 * Dialog button listener that calls finishActivity on its DisclosureFragment. It ignores which
 * button fired it, and it sends no choice.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

public final class DisclosureOkListener implements DialogInterface.OnClickListener {
    public final DisclosureFragment fragment;

    public DisclosureOkListener(DisclosureFragment disclosureFragment) {
        this.fragment = disclosureFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.finishActivity();
    }
}
