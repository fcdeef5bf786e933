/*
 * Signs in the business user, checks that Transfers shows the business transfer fragment, then
 * fills From and To through the TIN chooser with pick, enters an amount and confirms. The
 * confirmation dialog must echo both picks, the receipt must show the amount, and Go to summary
 * returns to the account details. pick needs the transfer page in front, because it looks the
 * chooser up in the current activity's fragment manager.
 */
package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BusinessTransferFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChooserDialogFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Business transfer: the business user "demobiz" (a TIN account selected at sign-in) opens Transfers, whose page is
 * BusinessTransferFragment; From and To open the TIN chooser (the tax ids, each with its accounts); confirm, receipt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BusinessTransferTest {

    @Test
    public void businessUserTransfersBetweenAccountsOfItsTaxId() throws Exception {
        AppDriver app = AppDriver.login("demobiz", "secret", 20);
        app.waitForActivity(AccountDetailActivity.class, 20);
        app.refuseUnlock().waitFor(2);
        app.navigate("Transfers");
        app.waitForActivity(TransferActivity.class, 5);
        app.waitFor(3);
        // The transfer page is identified by fragment type among the activity's fragments, which
        // tells the business variant apart from the ordinary transfer page.
        assertTrue(((FragmentActivity) app.current).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof BusinessTransferFragment));

        // From is picked before To; each call opens, expands and closes the chooser on its own.
        pick(app, R.id.tr_from_row, "Everyday Checking");
        pick(app, R.id.tr_to_row, "Savings");
        TransferMoneyTest.enterAmount(app, "125.00");
        app.tap(R.id.Btn_TransferAmt);
        app.waitFor(2);

        // The latest dialog is the transfer confirmation; its From and To fields are read from the
        // dialog's own window, not from the activity.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        View content = confirm.getWindow().getDecorView();
        assertEquals("Everyday Checking", TransferMoneyTest.text(content, R.id.Txt_DialogFrom));
        assertEquals("Savings", TransferMoneyTest.text(content, R.id.Txt_DialogTo));
        // The positive button sends the transfer; the receipt screen then has to show the same
        // $125.00 typed above.
        app.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));

        app.waitForActivity(TransferDetailActivity.class, 10);
        app.waitFor(1);
        assertTrue(AppDriver.texts(app.current.getWindow().getDecorView()).contains("$125.00"));

        app.tapText("Go to summary");
        app.waitForActivity(AccountDetailActivity.class, 10);
    }

    /** Taps the row; in the TIN chooser, opens the first tax id and taps its account of that name. */
    private static void pick(AppDriver app, int row, String accountName) throws Exception {
        // Tapping the row shows the chooser as a dialog fragment, found by its tag once the wait
        // has let it attach.
        app.tap(row);
        app.waitFor(1);
        TinChooserDialogFragment chooser = (TinChooserDialogFragment) ((FragmentActivity) app.current)
                .getSupportFragmentManager().findFragmentByTag("TRANSFER_TIN_ACCT_CHOOSER_DIALOG");
        // The recycler lives in the fragment's dialog window, so it is found through requireDialog
        // rather than through the activity's views.
        RecyclerView list = chooser.requireDialog().findViewById(R.id.tin_choice_recycler_view);
        // The first tap opens the tax id's row; the second tap on the same list chooses the
        // account listed under it, after a wait for the list to rebind.
        app.tapRow(list, "Harbor Supply Co");
        app.waitFor(1);
        app.tapRow(list, accountName);
        app.waitFor(1);
    }
}
