/*
 * When a disclosure dialog button is clicked, clears the fragment's awaitingResult flag, records
 * the given analytics event, and for an E_SIGN or TCPA condition sends the matching profile
 * disclosure status; any other condition type is only tracked.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;

import tracking.AnalyticsTracker;

public final class DisclosureClickListener implements DialogInterface.OnClickListener {
    public final IfsAppEvent event;
    public final DisclosureFragment fragment;

    public DisclosureClickListener(DisclosureFragment fragment, IfsAppEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Reset on every click, whichever button was pressed, before the event is tracked or a
        // disclosure sent.
        fragment.awaitingResult = false;
        AnalyticsTracker.trackEvent(event);

        if (PostLoginCondition.PostLoginConditionType.E_SIGN == fragment.conditionType) {
            fragment.sendProfileDisclosure(ProfileStatus.ProfileStatusType.ESIGN);
        } else if (PostLoginCondition.PostLoginConditionType.TCPA == fragment.conditionType) {
            fragment.sendProfileDisclosure(ProfileStatus.ProfileStatusType.TCPA);
        }
    }
}
