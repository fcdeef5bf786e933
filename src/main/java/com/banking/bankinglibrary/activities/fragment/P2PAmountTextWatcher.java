/*
 * Watches the P2P send amount field and, once a positive amount has been typed, copies it into the
 * fragment's selected amount and decides whether a second factor is needed. The text is stripped
 * of the currency symbol and commas and parsed as a BigDecimal. Text that does not parse, such as
 * an empty field, is ignored and leaves the fragment's state as it was.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PCurrencyCodeEnum;
import com.banking.bankinglibrary.utils.Utils;

import java.math.BigDecimal;

public final class P2PAmountTextWatcher implements TextWatcher {
    public final P2PSendMoneyFragment fragment;

    public P2PAmountTextWatcher(P2PSendMoneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        P2PSendMoneyFragment fragment = this.fragment;
        // If the symbol is "$", the text "$1,250.00" becomes "1250.00".
        String strippedAmountString = fragment.amountControl.getText().toString()
                .replace(Utils.getCurrencySymbol(), "")
                .replace(",", "").trim();

        try {
            BigDecimal amount = new BigDecimal(strippedAmountString);
            // amountEntered latches: once a positive amount is seen it stays true, so a later 0
            // still updates the warning and the selected amount.
            if (!fragment.amountEntered && amount.compareTo(BigDecimal.ZERO) > 0) {
                fragment.amountEntered = true;
            }

            if (fragment.amountEntered) {
                fragment.updateAmountWarning(amount);
                fragment.selectedAmount.setCurrencyCode(P2PCurrencyCodeEnum.USD);
                fragment.selectedAmount.setAmount(amount);

                // Example: with a threshold of 500, an amount of 500.01 needs a second factor for
                // an email contact but not for other contact types; exactly 500 does not.
                fragment.secondFactorRequired =
                        amount.compareTo(fragment.sharedSecretThreshold) > 0
                                && fragment.contactEntry.getType() == P2PContactTokenTypeEnum.EMAIL_TOKEN;
            }
        } catch (Exception ignored) {
            // do nothing
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
