/*
 * Switches the send-money screen into amount editing when tapped. It tracks the event, focuses
 * amountControl, raises the soft keyboard, then rearranges the layout by orientation. In
 * landscape, the right pane and send button are hidden and the amount, minimum message and
 * second-factor view are aligned left. In portrait, the amount label and, if present, a greyout
 * view are shown. In both cases the other rows are disabled or hidden and the host's tabs are
 * hidden.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;

/**
 * Listener to trigger various events from {@link P2PSendMoneyFragment}
 */
public final class P2PSendMoneyClickListener implements View.OnClickListener {
    public final P2PSendMoneyFragment fragment;

    public P2PSendMoneyClickListener(P2PSendMoneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_SEND_MONEY_AMOUNT_FIELD_UPDATED);
        P2PSendMoneyFragment p2PSendMoneyFragment = fragment;
        p2PSendMoneyFragment.amountControl.requestFocus();
        // The service object is cast to InputMethodManager. Flag 0 asks for the keyboard on
        // amountControl, which has just been given focus.
        InputMethodManager imm = (InputMethodManager) p2PSendMoneyFragment.getSystemServiceSafe(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(p2PSendMoneyFragment.amountControl, 0);

        if (Utils.isLandscape()) {
            // rightContainer is null-checked because it may be absent. p2p_money_layout below is
            // not checked, so it must exist in the landscape layout.
            if (p2PSendMoneyFragment.rightContainer != null) {
                p2PSendMoneyFragment.rightContainer.setVisibility(View.GONE);
            }
            p2PSendMoneyFragment.sendButton.setVisibility(View.GONE);

            // Align amount to the left
            final RelativeLayout moneyLayout = (RelativeLayout) p2PSendMoneyFragment.findViewByIdSafe(R.id.p2p_money_layout);
            moneyLayout.setGravity(Gravity.LEFT);
            p2PSendMoneyFragment.minimumAmountMessage.setGravity(Gravity.LEFT);
            p2PSendMoneyFragment.secondFactorTokenView.setGravity(Gravity.LEFT);

        } else {
            // Not null-checked, so p2p_amount_label must exist in the portrait layout, whereas the
            // greyout view is optional.
            final View amountLabel = p2PSendMoneyFragment.findViewByIdSafe(R.id.p2p_amount_label);
            amountLabel.setVisibility(View.VISIBLE);
            // find and show the greyout view from this screen if exist
            final View greyoutView = p2PSendMoneyFragment.findViewByIdSafe(R.id.p2p_send_money_greyout);
            if (greyoutView != null) {
                greyoutView.setVisibility(View.VISIBLE);
            }
        }

        // The send button is disabled in both orientations, even though landscape has already
        // hidden it.
        p2PSendMoneyFragment.sendButton.setEnabled(false);
        p2PSendMoneyFragment.fromAccountRow.setEnabled(false);
        p2PSendMoneyFragment.deliverRow.setEnabled(false);
        p2PSendMoneyFragment.messageRow.setEnabled(false);
        p2PSendMoneyFragment.contactRow.setVisibility(View.GONE);
        // The token view replaces the minimum-amount message only when a second factor is required
        // and a token is already held. For example, a required factor with an empty token shows
        // the minimum message.
        if (p2PSendMoneyFragment.secondFactorRequired && !TextUtils.isEmpty(p2PSendMoneyFragment.secondFactorToken)) {
            p2PSendMoneyFragment.secondFactorTokenView.setVisibility(View.VISIBLE);
        } else {
            p2PSendMoneyFragment.minimumAmountMessage.setVisibility(View.VISIBLE);
        }

        p2PSendMoneyFragment.activity3.hideTabs();
    }
}
