/*
 * Dials the phone number from the institution's configuration when the CALL_PHONE permission is
 * usable, and otherwise asks the fragment to request that permission.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import compat.PermissionCompat;
import app.banking.PermissionUtils;

public final class MFACallPhoneListener implements View.OnClickListener {
    public final MFASecurityInfoFragment fragment;

    public MFACallPhoneListener(MFASecurityInfoFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean permissionOk = PermissionUtils.permissionRequested;
        // A prior request flag is enough to proceed, even without the grant.
        if( permissionOk || PermissionCompat.checkSelfPermission(
                fragment.getContext(),Manifest.permission.CALL_PHONE)==PackageManager.PERMISSION_GRANTED ) {
            int callPress = MFASecurityInfoFragment.initialStatus;
            // The number is looked up through ServiceLocator's FI-specific configuration on every
            // click, not cached.
            String phone = ((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class))
                    .getPhone().getPhoneNumber();
            Utils.callPhoneNumber(phone);
            // Returning here keeps a placed call from also starting a permission request.
            return;
        }
        // Request code 5 is the code the fragment receives in its permission result for this
        // request.
        PermissionUtils.requestPermissionForFragment(5,
                        fragment, Manifest.permission.CALL_PHONE);
    }
}
