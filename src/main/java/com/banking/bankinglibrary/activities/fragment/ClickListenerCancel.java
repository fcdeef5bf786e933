/*
 * Click listener that calls submitPhoneNumber on its P2PSharedSecretFragment. The clicked view is
 * ignored, so every view using it submits.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

public final class ClickListenerCancel implements View.OnClickListener {
    public final P2PSharedSecretFragment fragment;

    public ClickListenerCancel(P2PSharedSecretFragment p2PSharedSecretFragment) {
        this.fragment = p2PSharedSecretFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.fragment.submitPhoneNumber();
    }
}
