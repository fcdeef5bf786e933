package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextView;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Pay people (P2P): the menu entry opens the P2P screen of a registered demo user with its pay and activity tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayPeopleTest {

    /** No "Please wait" stays up once the data is there. */
    static void assertNotWaiting() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertFalse(DepositCheckTest.dialogTexts().toString(), d != null && d.isShowing());
    }

    @Test
    public void payPeopleOpensWithItsTabs() throws Exception {
        AppDriver app = SendMoneyTest.openPayPeople();
        assertTrue(app.current instanceof P2PActivity);
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains(app.current.getString(R.string.p2p_pay_tab_label)));
        assertNotWaiting();

        // the activity tab lists the demo's payments (1036) without a crash: the $40.00 sent to Jane Doe, and its wait ends too
        app.tapText(app.current.getString(R.string.p2p_activities_tab_label));
        app.waitFor(5);
        ListView payments = app.view(R.id.payment_history_list);
        assertTrue(String.valueOf(payments), payments != null && payments.isShown() && payments.getChildCount() > 0);
        List<String> row = AppDriver.texts(payments.getChildAt(0));
        assertEquals(row.toString(), "Jane Doe", row.get(0));
        assertTrue(row.toString(), row.get(1).startsWith("$40.00"));
        // its details name the address it went to, not the token's id
        app.tapRow(payments, "Jane Doe");
        app.waitFor(3);
        assertTrue(app.texts().toString(), app.texts().contains("jane.doe@example.com"));
        // completed: nothing to cancel
        assertFalse(app.texts().toString(), app.texts().contains(app.current.getString(R.string.Btn_CancelPayment)));
        assertTrue(app.current instanceof P2PActivity);
        assertNotWaiting();
    }

    /** A user with payments to do ("demop2ptodo", three): the activity tab's to-do row says what its count is, in the app's theme, and opens its details. */
    @Test
    public void todoRowSaysWhatItCounts() throws Exception {
        AppDriver app = SendMoneyTest.openPayPeople(AppDriver.signIn("demop2ptodo", "secret"));
        app.tapText(app.current.getString(R.string.p2p_activities_tab_label));
        app.waitFor(5);
        ListView payments = app.view(R.id.payment_history_list);
        assertEquals(List.of("3 payments need your attention"), AppDriver.texts(payments.getChildAt(0)));
        // its text is drawn in the app's theme, not in the list's background colour
        TypedValue background = new TypedValue();
        app.current.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        assertNotEquals(background.data, ((TextView) payments.getChildAt(0)).getCurrentTextColor());
        // it opens its details, whose lines agree with it and each other
        app.tapRow(payments, "3 payments need your attention");
        app.waitFor(3);
        List<String> details = app.texts();
        details.removeIf(String::isEmpty);
        assertEquals(List.of("3 payments need your attention", "Your to-do list is waiting for you.",
                "You can take care of it in Pay people."), details.subList(0, 3));
    }

    @Test
    public void payPeopleListsContactsOnceTheNotificationsQuestionIsAnswered() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        // the accounts screen's notifications question (a second after it shows), answered "don't allow"
        app.waitFor(2);
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(app.current).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        app.current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        Robolectric.setupContentProvider(SendMoneyTest.DeviceContacts.class, ContactsContract.AUTHORITY);
        app.navigate("P2P");
        app.waitForActivity(P2PActivity.class, 15);
        // the contacts question's button asks the device, whose "allow" opens the screen
        DepositCheckTest.closeDialog(app);
        asked = Shadows.shadowOf(app.current).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        app.current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        app.waitFor(8);
        assertTrue(app.texts().toString(), app.texts().contains(app.current.getString(R.string.p2p_pay_tab_label)));
        ListView list = SendMoneyTest.search(app, "Jane");
        assertEquals(1, list.getAdapter().getCount());
    }

    /** A suspended user (as the bank answers) is told so by the dialog's own words, Call us and Close; Close leaves pay people. */
    @Test
    public void suspendedUserIsToldSo() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        AppDriver.answerFirst("REQUEST GET */p2p-user/*\nSTATUS 200\nHEADER Content-Type: application/xml\nHEADER intuit_tid: {request:intuit_tid}\nBODY\n"
                + "<P2PUser><id>p2p-user-demo</id><sessionId>demo-p2p-session</sessionId><status>SUSPENDED</status><registrationStatus>REGISTERED</registrationStatus></P2PUser>\nEND\n");
        SendMoneyTest.openPayPeople(app);
        assertEquals(java.util.Arrays.asList(app.current.getString(R.string.p2p_user_suspended_message), app.current.getString(R.string.call_us),
                app.current.getString(R.string.close)), DepositCheckTest.dialogTexts());
        // Close: back on the More page Pay people was opened from
        SendMoneyTest.tapInDialog(app, R.id.p2p_suspened_cancel_btn);
        app.waitForActivity(MoreOptionsActivity.class, 5);
    }
}
