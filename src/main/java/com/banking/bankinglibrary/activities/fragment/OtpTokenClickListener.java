package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.activities.P2PActivity;

/**
 * Stores the tapped text as the second factor token and goes back to the send-money screen,
 * rebuilt from the host's state.
 */
public final class OtpTokenClickListener implements View.OnClickListener {
    public final P2PSharedSecretFragment fragment;

    public OtpTokenClickListener(P2PSharedSecretFragment p2PSharedSecretFragment) {
        this.fragment = p2PSharedSecretFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        String token = ((TextView) view).getText().toString();
        P2PSharedSecretFragment p2PSharedSecretFragment = this.fragment;
        Bundle bundle = p2PSharedSecretFragment.p2pActivity.fragmentState;
        // Mutates the host's bundle in place; the assignment below stores the same object.
        bundle.putString("SecondFactorToken", token);
        P2PActivity p2PActivity = p2PSharedSecretFragment.p2pActivity;
        p2PActivity.fragmentState = bundle;
        p2PActivity.getP2PFragment().popTabBackStack();
    }
}
