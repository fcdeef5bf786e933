/*
 * Switches P2PSendMoneyFragment into message entry. It logs an analytics event, shows the
 * temporary message box layout, and hides the main scroll view and the tabs. It then focuses the
 * message box and asks for the soft keyboard.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;

import tracking.AnalyticsTracker;

public final class P2PSendMoneyClickListener2 implements View.OnClickListener
{
    public final P2PSendMoneyFragment fragment;


    public P2PSendMoneyClickListener2(final P2PSendMoneyFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public void onClick(final View v) // @formatter:off
    {
        AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_SEND_MONEY_MESSAGE_FIELD_UPDATED);
        final P2PSendMoneyFragment fragment = this.fragment;
        ((LinearLayout) fragment.findViewByIdSafe(R.id.tmp_msg_box_layout)).setVisibility(View.VISIBLE);
        fragment.findViewByIdSafe(R.id.ScrollView01).setVisibility(View.GONE);
        fragment.activity3.hideTabs();

        // Focus is requested before showSoftInput because the input method attaches to the focused
        // view; flag 0 requests no special show behaviour.
        fragment.messageBox.requestFocus();
        ((InputMethodManager) fragment.getSystemServiceSafe(Context.INPUT_METHOD_SERVICE)).showSoftInput(
                fragment.messageBox, 0);
    }
}
