package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.content.DialogInterface;
import android.view.View;
import android.view.MotionEvent;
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

        app.tap(R.id.tr_to_row);
        app.waitFor(1);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertTrue(AppDriver.texts(list).toString(), AppDriver.texts(list).contains("Alex Member"));
        // the sheet's last row adds a recipient on the bank's page
        app.tapRow(list, "Add a recipient");

        // the bank's page answers through its cma:// link once the member is added
        app.waitForActivity(AddIntraFIRecipientActivity.class, 5);
        app.waitFor(1);
        WebView page = app.view(R.id.add_recipient_view);
        Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "cma://addRecipient?success=true&id=rcp-3002");
        app.waitForActivity(TransferActivity.class, 5);
        app.waitFor(3);
        assertEquals("Jordan Lee", ((TextView) app.view(R.id.tr_to_recipient_line)).getText().toString());

        TransferMoneyTest.enterAmount(app, "40.00");
        app.tap(R.id.Btn_TransferAmt);
        app.waitFor(2);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        View content = confirm.getWindow().getDecorView();
        assertEquals("Jordan Lee", TransferMoneyTest.text(content, R.id.Txt_DialogTo));
        assertEquals("$40.00", TransferMoneyTest.text(content, R.id.Txt_DialogAmount));
        app.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));

        app.waitForActivity(TransferDetailActivity.class, 10);
        app.waitFor(1);
        String receipt = app.texts().toString();
        assertTrue(receipt, receipt.contains("$40.00"));
        assertTrue(receipt, receipt.contains("Jordan Lee"));
        assertTrue(receipt, receipt.contains("Your transfer is complete. Confirmation number TRF-884513."));
    }

    /** The To sheet's row of that recipient, as it shows, or null. */
    static View recipientRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.recipient_row_layout);
            TextView text = list.getChildAt(i).findViewById(R.id.recipient_name);
            if (row != null && row.isShown() && name.contentEquals(text.getText())) {
                AppDriver.seen(list.getChildAt(i));
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Swipes the row towards the start of the list, as a finger does (the list draws the swipe as it goes). */
    static void swipe(AppDriver app, RecyclerView list, View row) throws Exception {
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() * 0.9f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 8; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 40, MotionEvent.ACTION_MOVE, x - step * list.getWidth() * 0.1f, y, 0));
            list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 360, MotionEvent.ACTION_UP, x - list.getWidth() * 0.8f, y, 0));
        app.waitFor(2);
    }

    @Test
    public void aRecipientIsRemoved() throws Exception {
        AppDriver app = TransferMoneyTest.openTransfers();
        TransferMoneyTest.pick(app, R.id.tr_from_row, "Everyday Checking");
        // a swipe on a recipient row shows its remove button
        app.tap(R.id.tr_to_row);
        app.waitFor(2);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        swipe(app, list, recipientRow(list, "Alex Member"));
        // a finger on the remove button (its touch marks the row for removal), then its click
        View remove = recipientRow(list, "Alex Member").findViewById(R.id.recipient_remove_btn);
        long down = SystemClock.uptimeMillis();
        remove.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        app.tap(remove);
        app.waitFor(2);

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remove Alex Member from your recipients?", Shadows.shadowOf(prompt).getMessage().toString());
        app.tap(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        app.waitFor(3);

        assertTrue(AppDriver.requests().stream().anyMatch(r -> r.startsWith("DELETE") && r.contains("/intra-fi-recipient/")));
        assertFalse(AppDriver.texts(list).toString().contains("Alex Member"));
    }
}
