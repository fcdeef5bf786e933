/*
 * Lists the user's registered numbers, each with text me and call me buttons, plus an
 * authenticator row for returning users who have a token. Tapping a button sends an out-of-band
 * request for that contact and stores it in the static selectedContactInfo; onRefreshRequested
 * then opens the polling screen with that contact's details. The can't-access button sends
 * first-time out-of-band users to channel update and other users to security info. All data come
 * from the session's MFADataContainer, where each entry of the display list is a key into the
 * separate SMS and call maps.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.MFAPollStatusActivity;
import com.banking.bankinglibrary.activities.MFASecurityInfoActivity;
import com.banking.bankinglibrary.activities.MFAUpdateChannelActivity;
import com.banking.bankinglibrary.activities.MFAVerifyCodeActivity;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.session.SessionManager;

import java.util.List;
import java.util.Map;

/**
 * MFAConfirmIdFragment lets the user pick a registered number to receive an OOB code by text or call.
 */
public class MFAConfirmIdFragment extends LoginFlowFragment {
    /**
     * Static; initiateVerification sets it and onPrepareUi clears it. While it is null,
     * onRefreshRequested launches nothing.
     */
    public static ContactInfo selectedContactInfo;

    public static boolean isSmsProtocol;
    /**
     * Derived in onActivityCreated from whether the container has a token ID; it picks the button
     * wording and decides whether the authenticator row is shown.
     */
    public static boolean hasTotpToken;


    @Override
    public final void onPrepareUi() {
        selectedContactInfo = null;
        isSmsProtocol = false;
    }

    @Override
    public final void onRefreshRequested() {
        if (selectedContactInfo != null) {
            Intent pollIntent = new Intent(hostContext, MFAPollStatusActivity.class);
            pollIntent.putExtra("phoneNumber", selectedContactInfo.getContactInfo());
            pollIntent.putExtra("keyProtocalStatus", isSmsProtocol);
            pollIntent.putExtra("keyIdType", selectedContactInfo.getIDType());
            pollIntent.putExtra("countryCode", selectedContactInfo.getCountryCode());
            pollIntent.putExtra("START_POLL_SERVICE", true);
            launchActivity(pollIntent);
        }
    }

    public final MFADataContainer getDataContainer() {
        return (MFADataContainer)
                SessionManager.getInstance().getDataContainer(MFADataContainer.class.getName());
    }

    /**
     * Stores the contact before the request is built, so the later refresh polls the same contact
     * whose ID type and contact string are sent here.
     */
    public final void initiateVerification(String protocol, ContactInfo contactInfo) {
        InitOOBwithDestInfoObj initOOBwithDestInfoObj = new InitOOBwithDestInfoObj();
        selectedContactInfo = contactInfo;
        initOOBwithDestInfoObj.setChannelType(protocol);
        initOOBwithDestInfoObj.setIdType(selectedContactInfo.getIDType());
        initOOBwithDestInfoObj.setContactInfo(selectedContactInfo.getContactInfo());
        sendRequestWithLoading(initOOBwithDestInfoObj);
    }


    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        hasTotpToken = (getDataContainer().getTotpTokenId() != null);
        isUpdateFlow = false;
        Button cantAccessBtn = (Button) findViewByIdSafe(R.id.btn_cant_access);
        List<String> dispNumList = getDataContainer().getDisplayNumberList();
        // More than one number gives plural wording, and a token switches "numbers" to "methods".
        // With one number or none the label is singular and the padding line is hidden.
        boolean hasMultipleNumber = (dispNumList != null && dispNumList.size() > 1);
        if (hasMultipleNumber) {
            if (hasTotpToken) {
                cantAccessBtn.setText(Utils.getStringResource(R.string.mfa_cant_access_methods));
            } else {
                cantAccessBtn.setText(Utils.getStringResource(R.string.mfa_cant_access_numbers));
            }
        } else {
            if (hasTotpToken) {
                cantAccessBtn.setText(Utils.getStringResource(R.string.mfa_cant_access_method));
            } else {
                cantAccessBtn.setText(Utils.getStringResource(R.string.mfa_cant_access_number));
            }
            View paddingLine = findViewByIdSafe(R.id.layout_padding);
            if (null != paddingLine) {
                paddingLine.setVisibility(View.INVISIBLE);
            }

        }
        cantAccessBtn.setOnClickListener(this);
        TextView headerInfo = (TextView) findViewByIdSafe(R.id.txt_header_info);
        headerInfo.setText(Html.fromHtml(getString(R.string.mfa_verify_identity_text)));
        // The retry header replaces the default identity text when the launching intent has
        // "keyTryAgain".
        if(getActivityIntent().hasExtra("keyTryAgain")) {
            headerInfo.setText(Html.fromHtml(Utils.getStringResource(R.string.mfa_didnt_get_respose)));
            ImageView headerImageIcon = (ImageView) findViewByIdSafe(R.id.header_image_icon);
            if(headerImageIcon != null) {
                headerImageIcon.setVisibility(View.VISIBLE);
            }
        }
        MFADataContainer dataContainer = getDataContainer();
        Map<String, ContactInfo> callContactMap = dataContainer.getCallMap();
        Map<String, ContactInfo> smsContactMap = dataContainer.getSmsMap();
        List<String> displayNumberList = dataContainer.getDisplayNumberList();
        LinearLayout layout = (LinearLayout) findViewByIdSafe(R.id.number_row_layout);
        if (displayNumberList != null && displayNumberList.size() > 0) {
            ContactInfo smsContactInfo;
            ContactInfo callContactInfo;
            // Each display string is looked up in both maps. A button is enabled and tagged only
            // if its map holds an entry, and onClick passes that tag to initiateVerification.
            // Example: a number present only in the SMS map gets an enabled text me button and a
            // disabled call me button.
            for (String contactInfoStr : displayNumberList) {
                smsContactInfo = smsContactMap.get(contactInfoStr);
                callContactInfo = callContactMap.get(contactInfoStr);
                LayoutInflater layoutInflater = getLayoutInflater();
                View numberRow = layoutInflater.inflate(R.layout.mfa_number_row, null);
                String contentDescription;
                Button textMeButton = (Button) numberRow.findViewById(R.id.btn_txtme);
                textMeButton.setText(Utils.getStringResource(R.string.mfa_text_me));
                if (smsContactInfo != null) {
                    textMeButton.setOnClickListener(this);
                    textMeButton.setTag(smsContactInfo);
                    textMeButton.setEnabled(true);
                    contentDescription = getResources().getString(R.string.
                            enabled_text_btn);
                } else {
                    textMeButton.setEnabled(false);
                    contentDescription = getResources().getString(R.string.
                            disabled_text_btn);
                }
                textMeButton.setContentDescription(contentDescription);
                Button callMeButton = (Button) numberRow.findViewById(R.id.btn_callme);
                callMeButton.setText(Utils.getStringResource(R.string.mfa_call_me));
                if (callContactInfo != null) {
                    callMeButton.setOnClickListener(this);
                    callMeButton.setTag(callContactInfo);
                    callMeButton.setEnabled(true);
                } else {
                    callMeButton.setEnabled(false);
                }
                // The number is formatted only when at least one map has an entry for it;
                // otherwise the raw display string is shown.
                ContactInfo contactInfo = smsContactInfo != null ?
                        smsContactInfo : callContactInfo;
                String phoneNumber = contactInfoStr;

                if ((contactInfo != null && !TextUtils.isEmpty(phoneNumber))) {
                    phoneNumber = Utils.formatPhoneNumber(phoneNumber);
                }
                TextView phoneNumberField = (TextView) numberRow.findViewById(R.id.txt_phone_num);
                phoneNumberField.setText(phoneNumber);
                layout.addView(numberRow);
            }
        }

        // The authenticator row is added only when the user is not a first-time out-of-band user
        // and a token exists.
        if (!dataContainer.isFirstTimeOOBUser() && hasTotpToken) {
            LayoutInflater layoutInflater = getLayoutInflater();
            View authenticatorRow = layoutInflater.inflate(R.layout.mfa_verify_totp_row, null);
            TextView authenticatorView = (TextView) authenticatorRow.findViewById(R.id.authenticatorTextID);
            authenticatorView.setText(Utils.getStringResource(R.string.mfa_totp_text));
            Button verifyMeButton = (Button) authenticatorRow.findViewById(R.id.btn_verify);
            verifyMeButton.setText(Utils.getStringResource(R.string.mfa_verify_text));
            verifyMeButton.setOnClickListener(this);
            layout.addView(authenticatorRow);
        }

        notifyHostAction(0);
    }


    @Override
    public void onClick(View view) {
        MFADataContainer dataContainer = getDataContainer();
        if (view.getId() ==  R.id.btn_cant_access) {
            // First-time users go to channel update, with "showAddRow" true only when more than
            // one number is listed.
            if (dataContainer.isFirstTimeOOBUser()) {
                Intent updateIntent = new Intent(hostContext, MFAUpdateChannelActivity.class);
                List<String> dispNumList = getDataContainer().getDisplayNumberList();
                boolean hasMultipleNumber = (dispNumList != null && dispNumList.size() > 1);
                updateIntent.putExtra("showAddRow" ,hasMultipleNumber);
                launchActivity(updateIntent);
            } else {
                Intent securityIntent = new Intent(hostContext, MFASecurityInfoActivity.class);
                launchActivity(securityIntent);
            }

        } else if (view.getId() ==  R.id.btn_txtme) {
            isSmsProtocol = true;
            initiateVerification("SMS", (ContactInfo) view.getTag());
        } else if (view.getId() ==  R.id.btn_callme) {
            isSmsProtocol = false;
            initiateVerification("VOICE", (ContactInfo) view.getTag());
        } else if(view.getId() ==  R.id.btn_verify) {
            Intent verifyCodeIntent = new Intent(hostContext, MFAVerifyCodeActivity.class);
            launchActivity(verifyCodeIntent);
        }
        // The base class also receives every click, including those handled above.
        super.onClick(view);
    }

    @Override
    public final View onCreateView(LayoutInflater inflaterInstance, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater localInflater = wrapInflater(inflaterInstance);
        view = localInflater.inflate(R.layout.mfa_text_me_call_me_layout, null);
        return view;
    }

}
