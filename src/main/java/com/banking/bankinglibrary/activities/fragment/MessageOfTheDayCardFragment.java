/*
 * Shows the message of the day as a card: refreshContent fills the card from the current message
 * and shows a badge while the message counts as changed. Tapping anywhere on the card records
 * analytics, stores the message in PrefsStore, opens the login message dialog and hides the badge.
 * refreshContent and onClick use fields that onCreateView sets, so the view must be created first.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import tracking.AnalyticsTracker;
import app.banking.LoginMessageDialog;
import app.banking.PrefsStore;
import theme.ThemeColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MessageOfTheDayCardFragment extends MotdBaseFragment {

    public ImageButton      badgeButton;
    public TextView         messageTextView;
    public FloatingActionButton fab;

    @Override
    public final void refreshContent() {
        // The message is rendered as HTML. With an empty or missing message the whole card is
        // GONE, so it takes no layout space, unlike the FAB version, which only goes invisible.
        if (!TextUtils.isEmpty(LoginMessageDialog.getMessageOfTheDay(false))) {
            view.setVisibility(View.VISIBLE);
            messageTextView.setText(Html.fromHtml(LoginMessageDialog.getMessageOfTheDay(false)));
            if (LoginMessageDialog.hasMessageOfTheDayChanged()) {
                badgeButton.setVisibility(View.VISIBLE);
            } else {
                badgeButton.setVisibility(View.INVISIBLE);
            }
        } else {
            view.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // The analytics state is chosen from the changed check made before the message is stored.
        if (LoginMessageDialog.hasMessageOfTheDayChanged()) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_MESSAGE_OF_THE_DAY_MESSAGE_CENTER_FIRST);
        } else {
            AnalyticsTracker.trackState(IfsAppState.TRACK_MESSAGE_OF_THE_DAY_MESSAGE_CENTER);
        }
        PrefsStore.putString("MESSAGE_OF_THE_DAY", LoginMessageDialog.getMessageOfTheDay(true));
        LoginMessageDialog.showLoginMessage(getActivity(), this);
        badgeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LayoutInflater mInflater = wrapInflater(inflater);
        view = mInflater.inflate(R.layout.message_of_the_day_card_layout, container, false);

        badgeButton = (ImageButton)findViewByIdSafe(R.id.Btn_Card_MOTD_Badge);
        messageTextView = (TextView)findViewByIdSafe(R.id.Text_Card_MOTD);
        fab = (FloatingActionButton)findViewByIdSafe(R.id.Btn_Card_MOTD);
        fab.setBackgroundTintList(ColorConfig.createButtonTextColors(ThemeColors.getPrimaryColor()));

        if (Utils.isUniversalLoginEnabled()){
            fab.setImageResource(R.drawable.epoxy_motd_horn_icon);
        }
        // The card's root view, not the button, is the click target.
        view.setOnClickListener(this);

        return view;
    }
}
