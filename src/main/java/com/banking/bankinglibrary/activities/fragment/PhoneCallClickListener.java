/*
 * Dials the phone number held by the payment-detail fragment's institution container, but only
 * when the container and a non-empty number exist and the device has telephony.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import compat.PermissionCompat;
import app.banking.DeviceCapabilities;
import app.banking.PermissionUtils;

/**
 * Calls the phone number of the financial institution, asking for the call permission first when it is missing.
 */
public final class PhoneCallClickListener implements View.OnClickListener {
    public final P2PPaymentDetailFragment fragment;

    public PhoneCallClickListener(P2PPaymentDetailFragment p2PPaymentDetailFragment) {
        this.fragment = p2PPaymentDetailFragment;
    }

    @Override
    public void onClick(View view) {
        try {
            Utils.logDebug();
            P2PFIDataContainer container = fragment.getFiContainer();
            if (container != null) {
                String phoneNumber = container.getPhoneNumber();
                if (!TextUtils.isEmpty(phoneNumber) && DeviceCapabilities.hasTelephony()) {
                    // Code 5 is requested only if no permission request has been made yet and
                    // CALL_PHONE is not granted; otherwise callPhone is tried, even after an
                    // earlier denial.
                    if (!PermissionUtils.permissionRequested && PermissionCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        PermissionUtils.requestPermissionForFragment(5, fragment, Manifest.permission.CALL_PHONE);
                    } else {
                        Utils.callPhone(phoneNumber);
                    }
                }
            }
        } catch (ActivityNotFoundException e) {
            // With no activity able to handle the call, the exception ends in a debug log and the
            // click has no visible effect.
            e.getMessage();
            Utils.logDebug();
        }
    }
}
