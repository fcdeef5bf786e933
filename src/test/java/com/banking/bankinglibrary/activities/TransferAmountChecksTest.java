package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The transfer screen's amount checks: an amount below the minimum, and one above the source account's available
 * balance (the FI checks source funds), are each refused with their message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TransferAmountChecksTest {

    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void amountsBelowTheMinimumOrAboveTheBalanceAreRefused() throws Exception {
        AppDriver app = TransferMoneyTest.openTransfers();
        TransferMoneyTest.pick(app, R.id.tr_from_row, "Everyday Checking");
        TransferMoneyTest.pick(app, R.id.tr_to_row, "Savings");
        TransferMoneyTest.enterAmount(app, "0.00");
        app.tap(R.id.Btn_TransferAmt);
        app.waitFor(1);
        assertEquals("Please enter an amount of at least $0.01.", latestMessage());

        // more than the available balance of Everyday Checking
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        app.waitFor(1);
        TransferMoneyTest.enterAmount(app, "5000.00");
        app.tap(R.id.Btn_TransferAmt);
        app.waitFor(1);
        assertEquals("The amount is more than the available balance of the account.", latestMessage());
    }
}
