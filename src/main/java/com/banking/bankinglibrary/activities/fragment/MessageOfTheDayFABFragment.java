/*
 * Shows the message of the day as a floating button with a badge. refreshContent shows the button
 * only when there is a message, and shows the badge only while that message counts as changed.
 * Tapping either the button or the badge records analytics, stores the message in PrefsStore,
 * opens the login message dialog and hides the badge.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import tracking.AnalyticsTracker;
import app.banking.LoginMessageDialog;
import app.banking.PrefsStore;
import theme.ThemeColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MessageOfTheDayFABFragment extends MotdBaseFragment {

    public FloatingActionButton fabButton;
    public ImageButton      fabBadgeButton;

    @Override
    public final void refreshContent() {
        if (!TextUtils.isEmpty(LoginMessageDialog.getMessageOfTheDay(false))) {
            fabButton.setVisibility(View.VISIBLE);

            if (LoginMessageDialog.hasMessageOfTheDayChanged()) {
                fabBadgeButton.setVisibility(View.VISIBLE);
            } else {
                fabBadgeButton.setVisibility(View.INVISIBLE);
            }

        } else {
            // Both views go INVISIBLE rather than GONE, so their layout space stays reserved when
            // there is no message.
            fabButton.setVisibility(View.INVISIBLE);
            fabBadgeButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (LoginMessageDialog.hasMessageOfTheDayChanged()) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_MESSAGE_OF_THE_DAY_LOGIN_FIRST);
        } else {
            AnalyticsTracker.trackState(IfsAppState.TRACK_MESSAGE_OF_THE_DAY_LOGIN);
        }
        PrefsStore.putString("MESSAGE_OF_THE_DAY", LoginMessageDialog.getMessageOfTheDay(true));
        LoginMessageDialog.showLoginMessage(getActivity(), this);
        fabBadgeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LayoutInflater mInflater = wrapInflater(inflater);
        view = mInflater.inflate(R.layout.message_of_the_day_fab_layout, container, false);

        fabButton = (FloatingActionButton)findViewByIdSafe(R.id.Btn_FAB_MOTD);
        fabBadgeButton = (ImageButton)findViewByIdSafe(R.id.Btn_FAB_MOTD_Badge);

        // Button and badge share one listener, so tapping the badge acts exactly like tapping the
        // button.
        fabButton.setOnClickListener(this);
        fabBadgeButton.setOnClickListener(this);

        return view;
    }


    /**
     * Tint and icon are applied on every resume rather than once at creation, so they follow the
     * primary color and login setting current at that point.
     */
    @Override public final void onResume() {
        super.onResume();
        fabButton.setBackgroundTintList(ColorConfig.createButtonTextColors(ThemeColors.getPrimaryColor()));
        if (Utils.isUniversalLoginEnabled()){
            fabButton.setImageResource(R.drawable.epoxy_motd_horn_icon);
        }
    }
}
