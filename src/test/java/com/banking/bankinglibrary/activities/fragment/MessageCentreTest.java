/*
 * Opens the message centre after the demo sign-in and checks what it shows for three answers to
 * the messages history request: the demo answer, an empty list and a 503 failure. openWithHistory
 * loads a custom answer into the HTTP simulator before navigating, so the screen's first fetch
 * already gets it. The first test also follows the low-balance alert's dialog through to the
 * transfers screen, which ties the message list to the transfer flow.
 */
package com.banking.bankinglibrary.activities.fragment;

import static org.junit.Assert.assertTrue;

import com.banking.AppDriver;
import com.banking.bankinglibrary.activities.MessagesActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The message centre, opened from the More page's messages row after a demo login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageCentreTest {

    @Test
    public void messagesListShowsTheAlertHistory() throws Exception {
        AppDriver app = TransactionHistoryTest.signIn();
        app.navigate("Messages");
        MessagesActivity screen = app.waitForActivity(MessagesActivity.class, 10);
        app.waitFor(4);
        List<String> shown = AppDriver.texts(screen.getWindow().getDecorView());
        System.out.println("TEXTS: " + shown);
        // containsAll only checks that these texts appear somewhere on the screen, not their order
        // or which rows hold them.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Low balance alert", "Everyday Checking *1234 fell below $100.00.", "Large deposit")));
        // the low-balance alert offers a transfer: tapping it and confirming opens transfers
        app.tapRow(com.banking.bankinglibrary.R.id.listNotificationList, "Low balance alert");
        app.waitFor(1);
        MessagesFragment fragment = (MessagesFragment) screen.getSupportFragmentManager().findFragmentById(com.banking.bankinglibrary.R.id.fragment_notification_center);
        // The alert's dialog is registered in the fragment's parent manager under the tag
        // "MessagesFragment", so it must be looked up there.
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) fragment.getParentFragmentManager().findFragmentByTag("MessagesFragment");
        app.tap(((android.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        app.waitForActivity(com.banking.bankinglibrary.activities.TransferActivity.class, 5);
    }

    /** Signs in, lets the demo server answer the history request with {@code answer}, and opens the message centre. */
    static MessagesActivity openWithHistory(String answer) throws Exception {
        AppDriver app = TransactionHistoryTest.signIn();
        // The custom rule is parsed ahead of the whole demo responses file, so the messages
        // request gets answer while every other request keeps its demo reply.
        String demo = new String(org.robolectric.RuntimeEnvironment.getApplication().getAssets().open("httpsim-demo-responses.cfg").readAllBytes(), "UTF-8");
        com.di.httpsim.Parser.getInstance().parse("REQUEST GET */mais/v1/fis/*/customers/*/messages\n" + answer + "\n" + demo);
        app.navigate("Messages");
        MessagesActivity screen = app.waitForActivity(MessagesActivity.class, 10);
        // The pause lets the history request finish, so callers read the screen as it stands after
        // the answer.
        app.waitFor(4);
        return screen;
    }

    @Test
    public void emptyHistoryShowsNoNotification() throws Exception {
        // A 200 status with an empty messages element counts as a success with no items, so the
        // list falls back to "No notification" and the demo alert must not appear.
        MessagesActivity screen = openWithHistory("STATUS 200\nHEADER Content-Type: application/xml\nHEADER intuit_tid: {request:intuit_tid}\nBODY\n<messages/>\nEND");
        List<String> shown = AppDriver.texts(screen.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("No notification"));
        assertTrue(shown.toString(), !shown.contains("Low balance alert"));
    }

    @Test
    public void failedHistoryTellsTheServiceIsUnavailable() throws Exception {
        MessagesActivity screen = openWithHistory("STATUS 503\nHEADER intuit_tid: {request:intuit_tid}");
        // On a 503 the activity shows a dialog tagged with its own class name, and the list behind
        // it still shows the empty-state text.
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(MessagesActivity.class.getName());
        List<String> said = AppDriver.texts(dialog.getDialog().getWindow().getDecorView());
        System.out.println("DIALOG: " + said);
        assertTrue(said.toString(), said.contains("Notifications are not available right now. Please try again later."));
        List<String> shown = AppDriver.texts(screen.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("No notification"));
    }
}
