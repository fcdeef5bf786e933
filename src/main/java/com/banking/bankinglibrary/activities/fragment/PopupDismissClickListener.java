/*
 * Click handler that dismisses the popup and refreshes the screen through the shared-secret
 * fragment's p2pActivity. It then sets the static phoneRequiredDialogShown flag back to false;
 * unlike DismissDialogClickListener, it also triggers the refresh.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.view.View;

public final class PopupDismissClickListener implements View.OnClickListener {
    public final P2PSharedSecretFragment sendMoneyFragment;
    public final Dialog dialog;

    public PopupDismissClickListener(P2PSharedSecretFragment sendMoneyFragment, Dialog dialog) {
        this.sendMoneyFragment = sendMoneyFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        sendMoneyFragment.p2pActivity.refreshFragment();
        P2PSharedSecretFragment.phoneRequiredDialogShown = false;
    }
}
