/*
 * Handles a tap that phones the institution's support number. It reads the number from
 * FISpecificConfiguration through ServiceLocator and does nothing if the number is empty or the
 * device has no telephony. If a CALL_PHONE request has not been made yet and the permission is not
 * granted, it asks for it with request code 5. Otherwise it dials.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import compat.PermissionCompat;
import app.banking.DeviceCapabilities;
import app.banking.PermissionUtils;

public final class CallPhoneClickListener implements View.OnClickListener {
    public final P2PRegistrationErrorFragment fragment;

    public CallPhoneClickListener(P2PRegistrationErrorFragment p2PRegistrationErrorFragment) {
        this.fragment = p2PRegistrationErrorFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        P2PRegistrationErrorFragment p2PRegistrationErrorFragment = this.fragment;
        try {
            Utils.logDebug();
            String phoneNumber = ((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class))
                    .getPhone().getPhoneNumber();
            Utils.logDebug();
            if (!TextUtils.isEmpty(phoneNumber) && DeviceCapabilities.hasTelephony()) {
                // The request is made only when none was made before and the permission is
                // missing; once PermissionUtils.permissionRequested is true, this path goes
                // straight to dialing.
                if (!PermissionUtils.permissionRequested
                        && PermissionCompat.checkSelfPermission(p2PRegistrationErrorFragment.getContext(), "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.requestPermissionForFragment(5, p2PRegistrationErrorFragment, "android.permission.CALL_PHONE");
                } else {
                    // The number is read from configuration a second time instead of reusing
                    // phoneNumber.
                    Utils.callPhone(((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class))
                            .getPhone().getPhoneNumber());
                }
            }
        } catch (ActivityNotFoundException e) {
            e.getMessage();
            Utils.logDebug();
        }
    }
}
