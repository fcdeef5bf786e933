package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Transfer between own accounts from the navigation's Transfers entry: pick accounts, amount, fee check, confirm, receipt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TransferMoneyTest {

    /** Signs in to the accounts screen, which loads the accounts, and opens Transfers from the navigation. */
    static AppDriver openTransfers() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.waitFor(1);
        app.navigate("Transfers");
        app.waitForActivity(TransferActivity.class, 5);
        app.waitFor(3);
        return app;
    }

    /** Taps the row, then the account of that name in the sheet that opens, and closes the sheet (Back: it stays open). */
    static void pick(AppDriver app, int row, String accountName) throws Exception {
        app.tap(row);
        app.waitFor(1);
        app.tapRow((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.list), accountName);
        app.back();
    }

    static void enterAmount(AppDriver app, String amount) throws Exception {
        app.tap(R.id.tr_amount_row);
        app.waitFor(1);
        ((EditText) app.tap(R.id.tfrAmntEditTxt)).setText(amount);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void transferBetweenOwnAccountsShowsTheConfirmationAndTheReceipt() throws Exception {
        AppDriver app = openTransfers();
        app.tap(R.id.tr_from_row);
        app.waitFor(1);
        // the sheet's section header reads on its band
        TextView header = ShadowDialog.getLatestDialog().findViewById(R.id.account_info_header);
        AppDriver.seen(header);
        assertEquals("Accounts", header.getText().toString());
        AppDriver.readsOn(header, header.getBackground());
        app.back();
        pick(app, R.id.tr_from_row, "Everyday Checking");
        pick(app, R.id.tr_to_row, "Savings");
        enterAmount(app, "125.00");
        app.tap(R.id.Btn_TransferAmt);
        app.waitFor(2);

        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        View content = confirm.getWindow().getDecorView();
        assertEquals("Everyday Checking", text(content, R.id.Txt_DialogFrom));
        assertEquals("Savings", text(content, R.id.Txt_DialogTo));
        assertEquals("$125.00", text(content, R.id.Txt_DialogAmount));
        app.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));

        app.waitForActivity(TransferDetailActivity.class, 10);
        app.waitFor(1);
        assertTrue(app.texts().toString().contains("$125.00"));

        app.tapText("Go to summary");
        app.waitForActivity(AccountDetailActivity.class, 10);
    }
}
