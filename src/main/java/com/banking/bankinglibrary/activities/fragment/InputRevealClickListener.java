/*
 * Tap handler on the shared-secret screen that swaps a read-only text view for phone-number entry.
 * It hides the tapped text, shows the phone field and the submit button, focuses the field, opens
 * the soft keyboard, and sets newNumberEntered.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class InputRevealClickListener implements View.OnClickListener {
    public final P2PSharedSecretFragment fragment;
    public final TextView textView;

    public InputRevealClickListener(P2PSharedSecretFragment p2PSharedSecretFragment, TextView textView) {
        this.fragment = p2PSharedSecretFragment;
        this.textView = textView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        TextView textView = this.textView;
        // GONE also removes the text from the layout, so the field takes its place.
        textView.setVisibility(View.GONE);
        P2PSharedSecretFragment p2PSharedSecretFragment = this.fragment;
        p2PSharedSecretFragment.phoneNumberEditText.setVisibility(View.VISIBLE);
        p2PSharedSecretFragment.submitButton.setVisibility(View.VISIBLE);
        // Focus must come before showSoftInput, which only opens the keyboard for a focused view.
        p2PSharedSecretFragment.phoneNumberEditText.requestFocus();
        ((InputMethodManager) p2PSharedSecretFragment.getSystemServiceSafe("input_method")).showSoftInput(p2PSharedSecretFragment.phoneNumberEditText, 0);
        // Set after the UI switch, which lets the fragment tell a newly typed number apart from
        // the stored one.
        p2PSharedSecretFragment.newNumberEntered = true;
    }
}
