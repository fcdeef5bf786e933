/*
 * Handles a click on the verification screen's phone control by asking the fragment to request the
 * CALL_PHONE permission, or by dialing the phone number from the FISpecificConfiguration
 * registered with the ServiceLocator.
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

/**
 * Launch phone call depending on application permissions
 */
public final class MFAVerifyCodePhoneClickListener implements View.OnClickListener {
    public final MFAVerifyCodeFragment mfaVerifyCodeFragment;

    public MFAVerifyCodePhoneClickListener(MFAVerifyCodeFragment mfaVerifyCodeFragment) {
        this.mfaVerifyCodeFragment = mfaVerifyCodeFragment;
    }

    @Override
    public void onClick(View view) {
        // The request happens only while PermissionUtils.permissionRequested is unset and the
        // permission is not granted; once a request has been made, the call is attempted even if
        // the permission was denied.
        if (!PermissionUtils.permissionRequested && PermissionCompat.checkSelfPermission(mfaVerifyCodeFragment.getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestPermissionForFragment(5, mfaVerifyCodeFragment, Manifest.permission.CALL_PHONE);
        } else {
            Utils.callPhone(((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class)).getPhone().getPhoneNumber());
        }
    }
}
