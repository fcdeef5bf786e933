/*
 * Checks a typed deposit amount against the deposit limit and updates the deposit form to match.
 * onTextChanged asks the fragment to refresh its button visibility on every edit, then
 * afterTextChanged parses the text and compares it with CheckDepositFragment.maxDepositAmount.
 * Over the limit, it shows a toast and resets the field to "0.00". Within the limit, it records
 * whether a positive amount was entered and, on tablets, tints and enables or disables the
 * front-image row. All state it reads and writes lives on the fragment.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import compat.PermissionCompat;
import app.banking.DeviceCapabilities;
import theme.ThemeColors;

public final class AmountTextWatcher implements TextWatcher {
    public final CheckDepositFragment fragment;

    public AmountTextWatcher(CheckDepositFragment checkDepositFragment) {
        this.fragment = checkDepositFragment;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        String amountText = editable.toString();
        CheckDepositFragment checkDepositFragment = this.fragment;
        // The limit comes from a static string and is re-parsed on every edit; text that is not a
        // number makes parseFloat throw NumberFormatException.
        float maxAmount = Float.parseFloat(CheckDepositFragment.maxDepositAmount.trim());
        // Empty text counts as 0, and all whitespace is removed before parsing, so "1 250.50"
        // becomes 1250.5.
        float amount = TextUtils.isEmpty(amountText) ? 0.0f : Float.parseFloat(amountText.trim().replaceAll("\\s", ""));
        // Stays true only on the over-limit path, so the field is reset only after the toast.
        boolean resetAmount = true;
        // Only a strictly larger amount is rejected: with a limit of 5000, typing 5000 passes and
        // 5000.01 triggers the toast and reset.
        if (maxAmount < amount) {
            Toast makeText = Toast.makeText(checkDepositFragment.getAppContext(), Utils.getStringResource(R.string.RDC_exceed_max_amount), Toast.LENGTH_SHORT);
            // The toast shows mid-screen.
            makeText.setGravity(Gravity.CENTER, 0, 0);
            makeText.show();
            // On phones, the front row is hidden again unless the front image has already been
            // tapped.
            if (!checkDepositFragment.frontImageClicked && !DeviceCapabilities.isTablet()) {
                checkDepositFragment.frontRow.setVisibility(View.GONE);
            }
        } else {
            int tintColor = 0;
            checkDepositFragment.amountControl.setError(null);
            // Zero and negative amounts leave amountEntered false.
            checkDepositFragment.amountEntered = amount > 0.0f;
            // On tablets, the front row is enabled with the theme tint only for a positive amount;
            // otherwise it is greyed and disabled.
            if (DeviceCapabilities.isTablet()) {
                if (amount > 0.0f) {
                    tintColor = ThemeColors.getThemeColor();
                    checkDepositFragment.frontImageView.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
                    checkDepositFragment.frontRow.setEnabled(true);
                    checkDepositFragment.frontRow.setOnClickListener(checkDepositFragment.frontImageClickListener);
                } else {
                    tintColor = PermissionCompat.ColorResolver.getColor(checkDepositFragment.getContext(), R.color.app_bg_grey);
                    checkDepositFragment.frontImageView.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
                    checkDepositFragment.frontRow.setEnabled(false);
                }
            }
            resetAmount = false;
        }
        // The limit label is made visible after either branch, unless the fragment flags the limit
        // as missing.
        View view = checkDepositFragment.maxLimitText;
        if (view != null) {
            if (!checkDepositFragment.maxAmountMissing) {
                view.setVisibility(View.VISIBLE);
            }
        }
        if (resetAmount) {
            checkDepositFragment.amountControl.setAmount("0.00");
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs before afterTextChanged for each edit, so button state follows the raw text even
        // when the amount is later reset.
        this.fragment.updateButtonVisibility();
    }
}
