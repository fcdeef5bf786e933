package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Transfer to another member: the To sheet lists the member recipients; a recipient added on the bank's page comes
 * back selected, and the transfer to it is confirmed and shows its receipt; a recipient can be removed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IntraFIRecipientTransferTest {

    @Test
    public void aRecipientAddedOnTheBankPageIsPaid() throws Exception {
        AppDriver app = TransferMoneyTest.openTransfers();
        TransferMoneyTest.pick(app, R.id.tr_from_row, "Everyday Checking");

        app.view(R.id.tr_to_row).performClick();
        app.waitFor(1);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 720, 3000);
        String rows = AppDriver.texts(list).toString();
        assertTrue(rows, rows.contains("Alex Member"));
        View addRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.add_recipient_row_layout);
            if (row != null && row.isShown()) addRow = list.getChildAt(i);
        }
        addRow.performClick();

        // the bank's page answers through its cma:// link once the member is added
        app.waitForActivity(AddIntraFIRecipientActivity.class, 5);
        app.waitFor(1);
        WebView page = app.view(R.id.add_recipient_view);
        Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "cma://addRecipient?success=true&id=rcp-3002");
        app.waitForActivity(TransferActivity.class, 5);
        app.waitFor(3);
        assertEquals("Jordan Lee", ((TextView) app.view(R.id.tr_to_recipient_line)).getText().toString());

        TransferMoneyTest.enterAmount(app, "40.00");
        app.view(R.id.Btn_TransferAmt).performClick();
        app.waitFor(2);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        View content = confirm.getWindow().getDecorView();
        assertEquals("Jordan Lee", TransferMoneyTest.text(content, R.id.Txt_DialogTo));
        assertEquals("$40.00", TransferMoneyTest.text(content, R.id.Txt_DialogAmount));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        app.waitForActivity(TransferDetailActivity.class, 10);
        app.waitFor(1);
        String receipt = app.texts().toString();
        assertTrue(receipt, receipt.contains("$40.00"));
        assertTrue(receipt, receipt.contains("Jordan Lee"));
    }

    /** The To sheet's row of that recipient (laid out afresh), or null. */
    static View recipientRow(RecyclerView list, String name) {
        list.measure(0, 0);
        list.layout(0, 0, 720, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.recipient_row_layout);
            TextView text = list.getChildAt(i).findViewById(R.id.recipient_name);
            if (row != null && row.isShown() && name.contentEquals(text.getText())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void aRecipientIsRemoved() throws Exception {
        AppDriver app = TransferMoneyTest.openTransfers();
        TransferMoneyTest.pick(app, R.id.tr_from_row, "Everyday Checking");
        // with a screen reader on, a long press checks a recipient row and a tap on the checked row asks to remove it
        Shadows.shadowOf((AccessibilityManager) app.current.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
        app.view(R.id.tr_to_row).performClick();
        app.waitFor(2);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        recipientRow(list, "Alex Member").performLongClick();
        app.waitFor(1);
        recipientRow(list, "Alex Member").performClick();
        app.waitFor(2);

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remove Alex Member from your recipients?", Shadows.shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitFor(3);

        assertTrue(AppDriver.requests().stream().anyMatch(r -> r.startsWith("DELETE") && r.contains("/intra-fi-recipient/")));
        assertFalse(AppDriver.texts(list).toString().contains("Alex Member"));
    }
}
