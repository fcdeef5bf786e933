/*
 * Handles the dialog button that resends an out-of-band verification. It stops the polling
 * service, sends a new init request either for a known identifier type or for a newly built phone
 * contact, then resets the fragment's retry view and shows progress. Text mode picks SMS over
 * VOICE for the channel and for the status message. Static fields on MFAPollStatusFragment hold
 * the request id, the invalid-response flag and the shared timer between this listener and the
 * fragment.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithNewDestInfoObj;
import com.banking.bankinglibrary.services.PollStatusService;
import com.banking.bankinglibrary.utils.Utils;

import java.util.Timer;

public final class MFAPollResendListener implements DialogInterface.OnClickListener {
    public final MFAPollStatusFragment fragment;

    public MFAPollResendListener(MFAPollStatusFragment fragment) { this.fragment = fragment; }

    @Override public final void onClick(DialogInterface di, int which) {
        MFAPollStatusFragment src = fragment;
        src.clearDialogState();

        Intent serviceIntent = new Intent(src.hostContext, PollStatusService.class);
        // Polling for the previous request is stopped before the new request is sent.
        src.getActivity().stopService(serviceIntent);

        // With a known identifier type the request goes to that existing destination; otherwise a
        // new cellphone contact is built from the entered number.
        if (src.keyIdType != null) {
            InitOOBwithDestInfoObj byId = new InitOOBwithDestInfoObj();
            byId.setIdType(src.keyIdType);
            byId.setChannelType(src.isTextMode ? "SMS" : "VOICE");
            byId.setContactInfo(src.phoneNumber);

            MFAPollStatusFragment.pollRequestId = byId.getRequestType();
            src.sendRequestOptional(byId, true);
        } else {
            ContactInfo info = new ContactInfo();
            info.setDefault(false);
            info.setActivated(false);
            info.setNickname(Utils.getStringResource(R.string.cellphone));
            info.setProtocol(src.isTextMode ? "SMS" : "VOICE");
            info.setContactInfo(src.phoneNumber);
            if (!TextUtils.isEmpty(src.countryCode)) {
                // All plus signs are removed, so "+44" becomes "44"; a null or empty code leaves
                // the country code unset.
                info.setCountryCode(src.countryCode.replace("+", ""));
            }
            InitOOBwithNewDestInfoObj byNew = new InitOOBwithNewDestInfoObj();
            byNew.addContactInfo(info);
            MFAPollStatusFragment.pollRequestId = byNew.getRequestType();
            src.sendRequestOptional(byNew, true);
        }

        // Cleared so that the response to the new request is evaluated without the earlier flag.
        MFAPollStatusFragment.invalidResponse = false;
        src.setupRetryView();

        src.setCurrentRequestId(src.isTextMode ? R.string.mfa_sending_again : R.string.mfa_calling_again);
        src.sendResultToHost(102);

        // Only one timer is kept; if one is already scheduled, a resend does not start another.
        if (MFAPollStatusFragment.pollTimer == null) {
            MFAPollStatusFragment.pollTimer = new Timer();
            MFAPollStatusFragment.pollTimer.schedule(
                    new MfaPollTimerTask(src),
                    Utils.getIntegerResource(R.integer.mfa_dialog_duration));
        }
        ((Button) src.findViewByIdSafe(R.id.btn_sendAgain)).setEnabled(false);
    }
}
