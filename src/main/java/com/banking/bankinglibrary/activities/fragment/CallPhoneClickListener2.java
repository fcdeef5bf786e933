/*
 * Places a phone call to the number held in the fragment's P2P FI container when the view is
 * clicked.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import compat.PermissionCompat;
import app.banking.DeviceCapabilities;
import app.banking.PermissionUtils;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.utils.Utils;

public final class CallPhoneClickListener2 implements View.OnClickListener {
    public final P2PActivitiesFragment fragment;

    public CallPhoneClickListener2(final P2PActivitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        try {
            Utils.logIfEnabled();
            final P2PFIDataContainer container;
            final String phoneNumber;
            container = fragment.getFiContainer();
            // Nothing happens when the container is null, the number is empty, or the device
            // reports no telephony.
            if (container != null) {
                phoneNumber = container.getPhoneNumber();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    if (DeviceCapabilities.hasTelephony()) {
                        // Permission is requested with request code 5, with the result going to
                        // the fragment, only while no request has been made yet and CALL_PHONE is
                        // not granted. Once PermissionUtils.permissionRequested is set, or the
                        // grant exists, the code goes straight to Utils.callPhoneNumber.
                        if (!PermissionUtils.permissionRequested && PermissionCompat.checkPermission(fragment.getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            PermissionUtils.requestPermissionForFragment(5, fragment, Manifest.permission.CALL_PHONE);
                        } else {
                            Utils.callPhoneNumber(phoneNumber);
                        }
                    }
                }
            } else {
                return;
            }
        } catch (ActivityNotFoundException e) {
            e.getMessage();
            Utils.logIfEnabled();
        }
    }
}
