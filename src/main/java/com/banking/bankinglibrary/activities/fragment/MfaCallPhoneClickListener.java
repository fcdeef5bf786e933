/*
 * Tap handler on the out-of-band MFA status screen that phones the number from
 * FISpecificConfiguration. If no CALL_PHONE request has been made yet and the permission is
 * missing, it requests the permission with code 5 and returns without dialing. In all other cases
 * it dials, without checking for an empty number or telephony support.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import compat.PermissionCompat;
import app.banking.PermissionUtils;

public final class MfaCallPhoneClickListener implements View.OnClickListener {
    public final MFAOOBStatusFragment fragment;

    public MfaCallPhoneClickListener(MFAOOBStatusFragment mFAOOBStatusFragment) {
        this.fragment = mFAOOBStatusFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        MFAOOBStatusFragment mFAOOBStatusFragment = this.fragment;
        // Once a request has been made, the grant check is skipped and the code dials directly.
        if (!PermissionUtils.permissionRequested) {
            Context context = mFAOOBStatusFragment.getContext();
            String permission = "android.permission.CALL_PHONE";
            if (PermissionCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // Returning here means the call is not placed on this tap; the permission result
                // is delivered to the fragment with code 5.
                PermissionUtils.requestPermissionForFragment(5, mFAOOBStatusFragment, permission);
                return;
            }
        }
        // Dialing errors are not caught here.
        Utils.callPhone(((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class))
                .getPhone().getPhoneNumber());
    }
}
