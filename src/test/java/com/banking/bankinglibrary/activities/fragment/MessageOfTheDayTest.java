package com.banking.bankinglibrary.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.banking.AppDriver;
import com.banking.bankinglibrary.activities.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Message of the day: the login screen offers the bank's message (the FI configuration's login page message) with
 * a badge while it is unread; tapping the button shows it, and the badge goes once it has been read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageOfTheDayTest {

    @Test
    public void theLoginScreenShowsTheMessageOfTheDay() throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitForActivity(LoginActivity.class, 15);
        app.waitFor(1);
        MessageOfTheDayFABFragment motd = (MessageOfTheDayFABFragment)
                ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentByTag("message_of_the_day");
        assertEquals(View.VISIBLE, motd.fabButton.getVisibility());
        assertEquals(View.VISIBLE, motd.fabBadgeButton.getVisibility());

        app.tap(motd.fabButton);
        app.waitFor(1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith("Holiday hours Branches close at 1 PM on December 24 and 31."));
        assertEquals(View.INVISIBLE, motd.fabBadgeButton.getVisibility());

        app.tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        app.waitFor(1);
        assertTrue(!dialog.isShowing() && !motd.motdDialogOpen);
    }
}
