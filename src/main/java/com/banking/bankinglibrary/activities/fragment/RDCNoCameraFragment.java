/*
 * Shown when check deposit is unavailable; it sets a titled header and offers call and email
 * buttons built from the institution configuration fetched through ServiceLocator.
 * onActivityCreated decides which contact buttons appear. onClick turns a tap into a dial or mail
 * intent and reads the configuration again at tap time.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import app.banking.DeviceCapabilities;
import app.banking.PrefsStore;

public class RDCNoCameraFragment extends BankingFragment {

    @Override
    public void onClick(View view) {
        // The logout button is left to the base class handler.
        if (view.getId() == R.id.Btn_Logout) {
            super.onClick(view);
        } else if (view.getId() == R.id.email) {
            String emailId = ((FISpecificConfiguration) ServiceLocator
                    .get(FISpecificConfiguration.class)).getEmail().getAddress();
            Utils.logIfEnabled();
            // ACTION_SEND with plain text behind a chooser lets the user pick any app that handles
            // it; EXTRA_EMAIL expects an array, so the single address is wrapped in a one-element
            // array.
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("text/plain");
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{emailId});
            email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.emailsub));
            email.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.emailbody));

            /* Send it off to the Activity-Chooser */
            startActivity(Intent.createChooser(email, "Send mail..."));
        } else if (view.getId() == R.id.call) {
            String phoneNumber = ((FISpecificConfiguration) ServiceLocator
                    .get(FISpecificConfiguration.class)).getPhone().getPhoneNumber();
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed; the number is trimmed before the tel: URI is built.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim())));
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView headerText1 = (TextView) findViewByIdSafe(R.id.header_text1);
        String msgTitle = Utils.getFormattedString(R.string.Title_CheckDepositUnavailable,
                Utils.getStringResource(R.string.check_deposit_header));
        headerText1.setText(msgTitle);
        notifyHostAction(0);

        Button callBtn = (Button) findViewByIdSafe(R.id.call);
        FISpecificConfiguration fiSpecific =
                ((FISpecificConfiguration) ServiceLocator.get(FISpecificConfiguration.class));
        String label = fiSpecific.getPhone().getLabel().getString();
        String phoneNumber = fiSpecific.getPhone().getPhoneNumber();

        // The call option needs both a non-blank number and a non-blank label; otherwise the
        // button and its shadow are hidden.
        if (phoneNumber != null && phoneNumber.trim().length() > 0 && label != null &&
                label.trim().length() > 0) {
            // Without telephony, the button and its shadow are hidden, but the number is still
            // written into the number text view.
            if (!DeviceCapabilities.hasTelephony()) {
                callBtn.setVisibility(View.GONE);
                findViewByIdSafe(R.id.shadow2_callus).setVisibility(View.GONE);
                ((TextView) findViewByIdSafe(R.id.txt_number)).setText(phoneNumber);
            } else {
                callBtn.setText(label);
                callBtn.setOnClickListener(this);
            }
        } else {
            callBtn.setVisibility(View.GONE);
            findViewByIdSafe(R.id.shadow2_callus).setVisibility(View.GONE);
        }

        String emailId = fiSpecific.getEmail().getAddress();
        String emailLbl = fiSpecific.getEmail().getLabel().getString();
        // Same rule for email: the address and the label must both be non-blank, otherwise the
        // button and its shadow are hidden.
        if (emailId != null && emailId.trim().length() > 0 && emailLbl != null &&
                emailLbl.trim().length() > 0) {
            Button emailBtn = (Button) findViewByIdSafe(R.id.email);
            emailBtn.setText(emailLbl);
            emailBtn.setOnClickListener(this);
        } else {
            findViewByIdSafe(R.id.email).setVisibility(View.GONE);
            findViewByIdSafe(R.id.shadow3_email).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume records the check-deposit drawer icon id as the selected menu entry.
        PrefsStore.putInt(R.drawable.icon_drawer_check, "currentSelectedMenuId");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; onActivityCreated looks up the header and buttons in this
        // view afterwards.
        this.view = wrapInflater(inflater).inflate(R.layout.rdc_nocamera_layout, null);
        return view;
    }
}
