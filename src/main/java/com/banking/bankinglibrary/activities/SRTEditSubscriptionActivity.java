/*
 * Hosts the create or edit subscription screen and receives the result of adding a recipient.
 * onCreate uses the edit title and hides the bottom navigation when the intent carries the edit
 * extra. Otherwise it uses the create title. onActivityResult claims request code 99 only when
 * data is present. Result code 3 turns the returned recipient id into a reference for the edit
 * fragment, and other result codes are dropped. Every other request, and 99 without data, goes to
 * the base class.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.apigee.requests.IntraFIRecipientRef;
import app.session.SessionManager;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.SRTEditSubscriptionFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsDataContainer;
import com.banking.bankinglibrary.utils.Utils;

public class SRTEditSubscriptionActivity extends IFSActivityController {


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Utils.logIfEnabled();
        // Request 99 with null data does not match this test, so it falls through to super like
        // any other request.
        if (99 == requestCode && null != data) {
            Utils.logIfEnabled();
            // Any result code other than 3 is consumed here with no action and is not forwarded to
            // super.
            if (3 == resultCode) {
                Utils.logIfEnabled();
                String recipientId = data.getStringExtra("ADD_INTRA_FI_RECIPIENT_ID_KEY");
                IntraFIRecipientRef ref = new IntraFIRecipientRef(recipientId);
                // The fragment is found by the same id the layout was set up with in onCreate.
                SRTEditSubscriptionFragment editFragment = (SRTEditSubscriptionFragment) getSupportFragmentManager().findFragmentById(R.id.srt_edit_subscription_fragment);
                if (null != editFragment) {
                    editFragment.loadRecipient(ref);
                }
                else {
                    // When the fragment is absent, the recipient is not loaded anywhere, and the
                    // session's recipients data container is removed.
                    SessionManager session = SessionManager.getInstance();
                    session.removeDataContainer(IntraFIRecipientsDataContainer.class.getName());
                }
            }
            else {
                Utils.logIfEnabled();
            }
        }
        else
            super.onActivityResult(requestCode,  resultCode,  data);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final int[] viewsToSetEnabled = new int[]{R.id.srt_edit_subscription_fragment};
        setupContentLayout(R.layout.srt_edit_subscription_activity_layout, false, viewsToSetEnabled);


        int titleResId = R.string.srt_create_subscription_activity_title;
        Intent intent = getIntent();
        // Only the presence of the extra matters; its value is never read.
        if (intent.hasExtra("EDIT_SUBSCRIPTION_KEY")) {
            titleResId = R.string.srt_edit_subscription_activity_title;
            bottomNav.setVisibility(View.GONE);
        }
        actionBarWrapper.setTitle(titleResId);


        actionBarWrapper.setDisplayHomeAsUp(true);

        handleRequest(0);
    }
}
