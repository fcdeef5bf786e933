/*
 * Signs the business user in, opens User access from the navigation and acts on list rows found by
 * each user's shown name. Server failures are steered with AppDriver.answerFirst: a reply script
 * for a request pattern with status 500 is set before each refused step, and an empty script right
 * after, so the next step can succeed. Results are checked three ways: on screen, in
 * SessionManager's user list, and by counting the request lines AppDriver.requests records.
 */
package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import app.session.SessionManager;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.google.android.material.switchmaterial.SwitchMaterial;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * User access: the business user's company users are listed with no "Please wait" left in front; a hold the bank
 * refuses shows its message, which OK closes; a user is put on hold and released; a refused unlock shows its failure,
 * an unlock its success, whose OK lists the users again; a user's password is reset by the number the picker offers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserAccessTest {

    @Test
    public void userIsPutOnHoldReleasedAndUnlocked() throws Exception {
        // the business user opens User access from the menu
        AppDriver app = openUserAccess();
        // Every dialog ever shown is scanned, but one fails the test only if it still shows, holds
        // "Please wait" and belongs to the current screen, so an earlier dismissed progress dialog
        // passes.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            boolean waits = AppDriver.texts(d.getWindow().getDecorView()).contains("Please wait");
            assertFalse("Please wait in front of the users", waits && d.isShowing() && d.getOwnerActivity() == app.current);
        }

        ListView list = app.view(R.id.user_list);
        // rowOf looks only at the rows the list has laid out, so Dana Lee must be among the
        // visible children.
        View row = rowOf(list, "Dana Lee");
        assertNotNull("Dana Lee listed", row);
        SwitchMaterial access = row.findViewById(R.id.user_access_switch);
        TextView status = row.findViewById(R.id.user_access_status);
        // A checked switch with "Active" is the starting state that the taps below flip.
        assertTrue(access.isChecked());
        assertEquals("Active", status.getText().toString());

        // The pattern uses wildcards, so it matches a hold POST for any user path.
        AppDriver.answerFirst("REQUEST POST */users/*/hold\nSTATUS 500\nHEADER intuit_tid: {request:intuit_tid}\n");
        app.tap(access);   // hold (2020), refused
        app.waitFor(2);
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing() && AppDriver.texts(refused.getWindow().getDecorView()).contains("Network error"));
        app.tap(refused.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(refused.isShowing());
        // The session's copy of dlee must stay enabled after the refused hold, so a failed request
        // leaves the local state unchanged.
        assertFalse(user("dlee").isDisabled());
        AppDriver.answerFirst("");

        // Rows are looked up anew after each reply rather than reusing the views held in access
        // and status, so each check reads the views the list holds now.
        app.tap(rowOf(app.view(R.id.user_list), "Dana Lee").findViewById(R.id.user_access_switch));   // hold (2020)
        app.waitFor(2);
        UserAccessConfiguration.User dana = user("dlee");
        assertTrue(dana.isDisabled());
        // The row's status text follows the session flag: once dlee is disabled, it reads "On
        // Hold".
        assertEquals("On Hold", textOf(rowOf(app.view(R.id.user_list), "Dana Lee")));

        app.tap(rowOf(app.view(R.id.user_list), "Dana Lee").findViewById(R.id.user_access_switch));   // release (2019)
        app.waitFor(2);
        assertFalse(user("dlee").isDisabled());
        assertEquals("Active", textOf(rowOf(app.view(R.id.user_list), "Dana Lee")));

        AppDriver.answerFirst("REQUEST POST */user-access-unlock/*\nSTATUS 500\nHEADER intuit_tid: {request:intuit_tid}\n");
        app.tap(rowOf(app.view(R.id.user_list), "Sam Ortiz").findViewById(R.id.user_options_menu));
        app.tapPopup("Unlock");   // unlock (2016), refused
        app.waitFor(2);
        // The failure dialog is taken from the current screen via AppDriver.front rather than
        // ShadowDialog.getLatestDialog.
        AlertDialog failed = (AlertDialog) AppDriver.front(app.current);
        assertTrue(AppDriver.texts(failed.getWindow().getDecorView()).contains("Sam Ortiz could not be unlocked. Please try again later."));
        app.tap(failed.getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.answerFirst("");

        app.tap(rowOf(app.view(R.id.user_list), "Sam Ortiz").findViewById(R.id.user_options_menu));
        app.tapPopup("Unlock");   // unlock (2016)
        app.waitFor(2);
        AlertDialog unlocked = (AlertDialog) AppDriver.front(app.current);
        assertTrue(AppDriver.texts(unlocked.getWindow().getDecorView()).contains("Sam Ortiz is unlocked."));
        // The supplier recounts on each call, and the space after "/users" keeps paths such as
        // /users/dlee/hold out of the count.
        java.util.function.LongSupplier listed = () -> AppDriver.requests().stream().filter(r -> r.startsWith("GET ") && r.contains("/users ")).count();
        // Counting before and after OK isolates the single fetch that OK should cause; for
        // example, 3 fetches before means 4 are expected after.
        long fetched = listed.getAsLong();
        app.tap(unlocked.getButton(DialogInterface.BUTTON_POSITIVE));   // OK fetches the users again
        app.waitFor(2);
        assertFalse(unlocked.isShowing());
        assertEquals(fetched + 1, listed.getAsLong());
    }

    @Test
    public void passwordIsResetByTheTextedNumber() throws Exception {
        // Dana Lee has an e-mail listed before her number: the picker offers the number, which gets the reset
        AppDriver app = openUserAccess();
        app.tap(rowOf(app.view(R.id.user_list), "Dana Lee").findViewById(R.id.user_options_menu));
        app.tapPopup("Reset password");
        ListView picker = ((AlertDialog) AppDriver.front(app.current)).getListView();
        // Asserting the whole list proves that the e-mail is left out and the number is the only
        // choice.
        assertEquals(java.util.List.of("Text (555) 555-0142"), AppDriver.texts(picker));
        app.tapRow(picker, "Text (555) 555-0142");   // reset password (2015)
        app.waitFor(2);
        // The reset is checked by its request line: a PUT whose path ends in /dlee/D1, which the
        // trailing space enforces.
        assertTrue(AppDriver.requests().stream().anyMatch(r -> r.startsWith("PUT ") && r.contains("/dlee/D1 ")));
        AlertDialog sent = (AlertDialog) AppDriver.front(app.current);
        assertTrue(AppDriver.texts(sent.getWindow().getDecorView()).contains("A new password was sent to (555) 555-0142 by SMS."));
    }

    /** The business user signs in and opens User access from the menu. */
    private static AppDriver openUserAccess() throws Exception {
        AppDriver app = AppDriver.login("demobiz", "secret", 20);
        app.waitForActivity(AccountDetailActivity.class, 20);
        app.refuseUnlock().waitFor(2);
        app.navigate(StaticNavigationItem.BMA_USER_ACCESS.getId());
        app.waitForActivity(UserAccessActivity.class, 5);
        app.waitFor(2);
        return app;
    }

    /**
     * Searches SessionManager's users, the session state the screen's actions change, by user id.
     * An unknown id fails the test with an AssertionError instead of returning null.
     */
    private static UserAccessConfiguration.User user(String id) {
        for (UserAccessConfiguration.User u : SessionManager.getInstance().users) {
            if (id.equals(u.getUserId())) return u;
        }
        throw new AssertionError("no user " + id);
    }

    private static String textOf(View row) {
        return ((TextView) row.findViewById(R.id.user_access_status)).getText().toString();
    }

    /**
     * Returns null when no laid-out row has exactly this name. contentEquals compares with the
     * TextView's CharSequence directly, and rows without a name view are skipped.
     */
    private static View rowOf(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView n = row.findViewById(R.id.user_access_name);
            if (n != null && name.contentEquals(n.getText())) return row;
        }
        return null;
    }
}
