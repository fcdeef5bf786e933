/*
 * One dialog click listener serves several screens: the constructor's kind selects the handler,
 * and target is cast to the matching screen type. Kind 0 refreshes the login UI and dismisses the
 * dialog. Kind 1 clears a check-deposit fragment's dialog state and resets it. Kind 2 clears the
 * get-started fragment's dialog state, then dials the configured phone number or first asks for
 * the call permission. Any other kind clears a transfer fragment's dialog state and delete target.
 */
package com.banking.bankinglibrary.activities;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.banking.DeviceCapabilities;
import app.banking.PermissionUtils;
import com.banking.bankinglibrary.activities.fragment.CheckDepositFragment;
import com.banking.bankinglibrary.activities.fragment.RDCGetStartedFragment;
import com.banking.bankinglibrary.activities.fragment.TransferAmountFragment;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * This must be an instance of the type that kind selects, or onClick throws
     * ClassCastException.
     */
    public final Object target;
    public final int kind;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The which argument (the pressed button) is ignored, so every button of the dialog runs
        // the same handler.
        switch (kind) {
            case 0:
                LoginActivity loginActivity = (LoginActivity) target;
                int defaultFlag = LoginActivity.DEFAULT_FLAG;
                loginActivity.refreshLoginUI();
                dialogInterface.dismiss();
                return;
            case 1:
                CheckDepositFragment checkDepositFragment = (CheckDepositFragment) target;
                int requestType = CheckDepositFragment.requestType;
                checkDepositFragment.clearDialogState();
                checkDepositFragment.resetState();
                return;
            case 2:
                RDCGetStartedFragment rDCGetStartedFragment = (RDCGetStartedFragment) target;
                int initialState = RDCGetStartedFragment.INITIAL_STATE;
                rDCGetStartedFragment.clearDialogState();
                // Nothing more happens when the configured number is empty or the device lacks
                // telephony.
                if (!TextUtils.isEmpty(((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class)).getPhone().getPhoneNumber()) && DeviceCapabilities.hasTelephony()) {
                    // Ask for the call permission first when it has not been granted yet.
                    if (!PermissionUtils.permissionRequested
                            && androidx.core.content.ContextCompat.checkSelfPermission(rDCGetStartedFragment.getContext(), "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                        PermissionUtils.requestPermissionForFragment(5, rDCGetStartedFragment, "android.permission.CALL_PHONE");
                        return;
                    } else {
                        // This runs when the permission is granted or has already been requested
                        // once, so the call is attempted without a second prompt.
                        Utils.callPhoneNumber(((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class)).getPhone().getPhoneNumber());
                        return;
                    }
                }
                return;
            // Any kind other than 0, 1 or 2 lands here, so target must then be a
            // TransferAmountFragment.
            default:
                TransferAmountFragment transferAmountFragment = (TransferAmountFragment) target;
                boolean accessibilityFlag = TransferAmountFragment.accessibilityFlag;
                transferAmountFragment.clearDialogState();
                transferAmountFragment.clearDeleteTarget();
                return;
        }
    }
}
