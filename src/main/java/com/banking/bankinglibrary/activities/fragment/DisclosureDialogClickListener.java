/*
 * Dialog button handler that, whichever button is pressed, logs out through the fragment's
 * logoutWithXSell(false, false) and then finishes its activity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

public final class DisclosureDialogClickListener implements DialogInterface.OnClickListener {

    public final DisclosureFragment fragment;

    public DisclosureDialogClickListener(DisclosureFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final DisclosureFragment me = fragment;
        me.logoutWithXSell(false, false);
        me.finishActivity();
    }

}
