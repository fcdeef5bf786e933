package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Pay people (P2P): a payment to a demo contact, from the menu entry through the confirm dialog to its confirmation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SendMoneyTest {

    /** The device's address book (the contacts provider), with no contacts in it. */
    public static class DeviceContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return new MatrixCursor(projection);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Signs in and opens Pay people from the menu entry, on a device whose contacts the user lets the app read. */
    static AppDriver openPayPeople() throws Exception {
        return openPayPeople(AppDriver.signIn("demo", "secret"));
    }

    /** Opens Pay people as above for the signed-in {@code app}. */
    static AppDriver openPayPeople(AppDriver app) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        app.navigate("P2P");
        app.waitForActivity(P2PActivity.class, 15);
        // the user, accounts and contacts load (1032-1035) before the "who" field takes a search
        app.waitFor(8);
        return app;
    }

    /** Taps the "who" field, types into it and waits for the search. */
    static ListView search(AppDriver app, String who) throws Exception {
        EditText field = app.tap(R.id.Edt_Who);
        field.setText(who);
        app.waitFor(3);
        return app.view(R.id.p2pContactList);
    }

    /** Taps the view {@code id} of the dialog in front. */
    static void tapInDialog(AppDriver app, int id) throws Exception {
        app.tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** Sends the form's payment and confirms it in the dialog: the texts of the confirmation shown then. */
    static List<String> sendAndConfirm(AppDriver app) throws Exception {
        app.tap(R.id.Btn_SendMoney);
        app.waitFor(2);
        tapInDialog(app, R.id.p2p_confirm_popup_confirm_btn);
        app.waitFor(5);
        return app.texts();
    }

    @Test
    public void paymentToDemoContactReachesItsConfirmation() throws Exception {
        AppDriver app = openPayPeople();
        ListView list = search(app, "Jane");
        assertEquals(String.valueOf(list.getAdapter().getItem(0)), 1, list.getAdapter().getCount());
        app.tapRow(list, "jane.doe@example.com");
        app.waitFor(3);
        assertTrue(app.texts().toString(), app.texts().contains("jane.doe@example.com"));
        // the Pay from and Delivery speed lists: Cancel reads on its button and closes the list
        for (int row : new int[] {R.id.p2p_from_row, R.id.p2p_deliver_row}) {
            app.tap(row);
            DepositCheckTest.cancelReadsAndCloses(app);
        }

        // Send with no amount: the amount row opens with the minimum-amount message, nothing is sent
        app.tap(R.id.Btn_SendMoney);
        app.waitFor(2);
        assertEquals(View.VISIBLE, app.view(R.id.p2p_sendMoney_minimum_amount_msg).getVisibility());
        assertTrue(app.texts().toString(), app.texts().contains(app.current.getString(R.string.p2p_sendMoney_minimum_amount_msg, "1.00")));
        Dialog before = ShadowDialog.getLatestDialog();
        assertFalse(before != null && before.isShowing() && before.findViewById(R.id.p2p_confirm_popup_confirm_btn) != null);

        // an amount of the user's own from the default account at the standard speed (fees 1038), then send and confirm
        app.type(R.id.p2p_amount_control, "31.75", EditorInfo.IME_ACTION_DONE);
        app.waitFor(3);
        assertTrue(app.texts().toString(), app.texts().contains("100245:*1234 Everyday Checking"));
        app.tap(R.id.Btn_SendMoney);
        app.waitFor(2);
        // the total and the fee under their labels, and the buttons' words
        assertEquals(java.util.Arrays.asList(app.current.getString(R.string.p2p_confirm_amount_label), "31.75",
                app.current.getString(R.string.p2p_confirm_fee_label), "0.00", app.current.getString(R.string.cancel),
                app.current.getString(R.string.confirm_button)), DepositCheckTest.dialogTexts());
        tapInDialog(app, R.id.p2p_confirm_popup_confirm_btn);
        app.waitFor(5);
        List<String> done = app.texts();
        assertTrue(done.toString(), done.contains("P2P-CONF-20261214-777"));
        assertTrue(done.toString(), done.contains("$31.75"));
        assertTrue(done.toString(), done.contains("Jane Doe"));
    }

    @Test
    public void paymentAboveTheSharedSecretAmountReachesItsConfirmation() throws Exception {
        AppDriver app = openPayPeople();
        app.tapRow(search(app, "Jane"), "jane.doe@example.com");
        app.waitFor(3);
        // above the FI's $500.00 to an e-mail contact: a second factor, one of the contact's numbers, picked
        app.type(R.id.p2p_amount_control, "612.40", EditorInfo.IME_ACTION_DONE);
        app.waitFor(3);
        assertTrue(app.texts().toString(), app.texts().contains(app.current.getString(R.string.p2p_shared_secret_line2)));
        app.tapText("(555) 555-0123");
        app.waitFor(3);
        // back on the form with the number, which the payment (1037) carries: the second-factor payment's answer
        assertTrue(app.texts().toString(), app.texts().contains("(555) 555-0123"));
        List<String> done = sendAndConfirm(app);
        assertTrue(done.toString(), done.contains("P2P-CONF-20261214-779"));
        assertTrue(done.toString(), done.contains("$612.40"));
        assertTrue(done.toString(), done.contains(app.current.getString(R.string.p2p_send_money_confirmation_shared_secret, "Jane")));
    }
}
