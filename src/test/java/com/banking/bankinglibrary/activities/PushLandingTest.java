/*
 * Delivers a transfer push message straight to the app's messaging service and follows the posted
 * notification to the screen it leads to. deliver() grants the notification permission, runs the
 * service on a message, checks that exactly one notification was posted and returns it. Both tests
 * start the first action's saved intent from the current activity, as a tap would. Signed in, the
 * transfer screen opens. Signed out, the landing sends the user to sign in first, and the accounts
 * screen under the transfer counts the message on its bell.
 */
package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.notifications.PushNotificationMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** A push message delivered to the app's messaging service, and the notification's landing screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushLandingTest {

    /** Delivers a transfer push to the messaging service and returns the notification it posts. */
    public static Notification deliver() {
        // the user has allowed the app's notifications
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        // Robolectric creates the service, so onMessageReceived runs on a created instance without
        // any device messaging connection.
        PushNotificationMessagingService service = Robolectric.buildService(PushNotificationMessagingService.class).create().get();
        // The "payload" value becomes the notification text checked by the first test; the
        // "actions" value TRANSFER is what leads both tests to TransferActivity.
        service.onMessageReceived(new RemoteMessage.Builder("demo@fcm.googleapis.com")
                .addData("payload", "Your transfer of $250.00 is ready to review.")
                .addData("actions", "TRANSFER")
                .build());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one: a second deliver() in the same test would fail here.
        assertEquals(1, Shadows.shadowOf(nm).getAllNotifications().size());
        return Shadows.shadowOf(nm).getAllNotifications().get(0);
    }

    @Test
    public void pushActionOpensItsScreenWhenSignedIn() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        // Delivered after sign-in, so the landing finds a signed-in session.
        Notification n = deliver();
        assertEquals("Your transfer of $250.00 is ready to review.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(n.actions);
        // the user taps the notification's action
        Intent tapped = Shadows.shadowOf(n.actions[0].actionIntent).getSavedIntent();
        // The action goes to the landing activity, not straight to the transfer, so the landing
        // chooses the destination.
        assertEquals(PushNotificationLandingActivity.class.getName(), tapped.getComponent().getClassName());
        app.current.startActivity(tapped);
        app.waitForActivity(TransferActivity.class, 5);
    }

    @Test
    public void pushTappedWhileSignedOutOpensItsScreenAfterSignInAndTheBellCountsIt() throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitForActivity(LoginActivity.class, 15);
        app.waitFor(1);
        // Delivered while the login screen shows, before anyone has signed in.
        Notification n = deliver();
        app.current.startActivity(Shadows.shadowOf(n.actions[0].actionIntent).getSavedIntent());
        app.waitFor(1);
        // the landing sends the user to sign in; the transfer opens once signed in
        LoginActivity login = app.waitForActivity(LoginActivity.class, 5);
        ((EditText) app.tap(login.findViewById(R.id.Edt_UserId))).setText("demo");
        ((EditText) app.tap(login.findViewById(R.id.Edt_Password))).setText("secret");
        app.tap(R.id.Btn_Login);
        // The long wait covers sign-in and the landing's onward step to the transfer.
        app.waitForActivity(TransferActivity.class, 30);
        // the accounts screen (under the transfer) counted the new message on the bell
        TextView counter = app.stack.stream().map(c -> c.get()).filter(a -> a instanceof AccountDetailActivity)
                .findFirst().get().findViewById(R.id.counter);
        // The counter is read from the accounts activity in the stack, since the transfer screen
        // is in front.
        assertTrue(counter.isShown());
        assertEquals("1", counter.getText().toString());
    }
}
