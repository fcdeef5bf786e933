package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator;
import com.banking.bankinglibrary.notifications.ns.Destination;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Alert subscriptions: the settings' push row opens the alerts screen (the device is registered as a push destination),
 * where the user turns an account alert on (subscribed) and off again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AlertSubscriptionsTest.ShadowGoogleApiAvailability.class, AlertSubscriptionsTest.ShadowFirebaseMessaging.class})
public class AlertSubscriptionsTest {

    /** The test device has Google Play services (as a phone with the Play store does). */
    @Implements(GoogleApiAvailability.class)
    public static class ShadowGoogleApiAvailability {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** The device's Play services hand the app this messaging token. */
    @Implements(FirebaseMessaging.class)
    public static class ShadowFirebaseMessaging {
        @Implementation
        protected Task<String> getToken() {
            return Tasks.forResult("demo-fcm-token-7f3a");
        }
    }

    /** Signs in (the app starts its own Firebase app from its google-services values) and opens the alerts screen from the settings' push row. */
    static PushNotificationActivity openAlerts(AppDriver[] driver) throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        driver[0] = app;
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        app.navigate(StaticNavigationItem.SETTINGS.getId());
        app.waitForActivity(SettingsActivity.class, 5);
        app.waitFor(1);
        app.tap(R.id.push_notifications_row);
        PushNotificationActivity screen = app.waitForActivity(PushNotificationActivity.class, 5);
        app.waitFor(4);
        // alerts that open while their own load is still ending (on a busy machine) first say the service is
        // unavailable: OK closes them, and the row opens them again
        if (screen.dialogOpen) {
            app.tap(((androidx.appcompat.app.AlertDialog) AppDriver.front(screen)).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
            app.waitForActivity(SettingsActivity.class, 5);
            app.tap(R.id.push_notifications_row);
            screen = app.waitForActivity(PushNotificationActivity.class, 5);
            app.waitFor(4);
        }
        return screen;
    }

    /** The push switch of the first alert row named {@code name} (Everyday Checking's rows come first). */
    static Switch alertSwitch(PushNotificationActivity screen, String name) {
        ListView list = screen.findViewById(R.id.notifications_settings_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row.findViewById(R.id.event_type_text);
            if (label != null && name.equals(label.getText().toString())) return row.findViewById(R.id.channel_switch);
        }
        throw new AssertionError("no alert row " + name);
    }

    @Test
    public void alertIsSubscribedAndUnsubscribed() throws Exception {
        AppDriver[] app = new AppDriver[1];
        PushNotificationActivity screen = openAlerts(app);
        List<String> shown = app[0].texts();
        assertTrue(shown.toString(), shown.contains("Low balance") && shown.contains("Large deposit") && shown.contains("Large withdrawal"));
        assertFalse(alertSwitch(screen, "Low balance").isChecked());

        // the user turns on Everyday Checking's low balance alert: it is subscribed, pushed to this device
        app[0].tap(alertSwitch(screen, "Low balance"));
        app[0].waitFor(5);
        assertTrue(alertSwitch(screen, "Low balance").isChecked());
        Subscription subscribed = MAISCoordinator.getInstance().getSubscriptionById("sub-4001");
        assertEquals("LOWBAL", subscribed.getEventType().name());
        assertTrue(subscribed.hasChannel(Destination.Protocol.PUSH, "dest-2001"));

        // and turns it off again: the subscription no longer pushes to this device
        app[0].tap(alertSwitch(screen, "Low balance"));
        app[0].waitFor(5);
        assertFalse(alertSwitch(screen, "Low balance").isChecked());
        assertFalse(MAISCoordinator.getInstance().getSubscriptionById("sub-4001").hasChannel(Destination.Protocol.PUSH, "dest-2001"));
    }

    @Test
    public void alertThresholdIsChanged() throws Exception {
        AppDriver[] app = new AppDriver[1];
        PushNotificationActivity screen = openAlerts(app);
        app[0].tap(alertSwitch(screen, "Low balance"));
        app[0].waitFor(5);
        // the user taps the low balance alert's amount and enters an amount of its own in the editor that opens
        changeAmount(app[0], "$100.00", "85.50");
        // the bank gives back that threshold, the alert still pushed to this device
        assertTrue(app[0].texts().toString(), app[0].texts().contains("$85.50"));
        assertTrue(alertSwitch(screen, "Low balance").isChecked());

        // the large deposit alert turns on too, with an amount of the user's own that it then changes, and turns off
        app[0].tap(alertSwitch(screen, "Large deposit"));
        app[0].waitFor(5);
        assertTrue(alertSwitch(screen, "Large deposit").isChecked());
        changeAmount(app[0], "$100.00", "640.25");
        assertTrue(app[0].texts().toString(), app[0].texts().contains("$640.25"));
        changeAmount(app[0], "$640.25", "715.40");
        assertTrue(app[0].texts().toString(), app[0].texts().contains("$715.40") && !app[0].texts().contains("$640.25"));
        assertTrue(alertSwitch(screen, "Large deposit").isChecked());
        app[0].tap(alertSwitch(screen, "Large deposit"));
        app[0].waitFor(5);
        assertFalse(alertSwitch(screen, "Large deposit").isChecked());
        assertFalse(app[0].texts().toString(), app[0].texts().contains("$715.40"));
        assertTrue(alertSwitch(screen, "Low balance").isChecked());
    }

    /** Taps the alert amount {@code shown} and enters {@code typed} in the editor that opens. */
    static void changeAmount(AppDriver app, String shown, String typed) throws Exception {
        app.tapText(shown);
        EditText editor = app.view(R.id.condition_editor);
        assertTrue(editor.isShown() && editor.getHeight() > 0);
        app.tap(editor).setText(typed);
        app.waitFor(1);
        assertTrue("the editor keeps the focus", editor.hasFocus());
        editor.onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.waitFor(5);
    }

    @Test
    public void failedSubscribeTurnsTheAlertBackOff() throws Exception {
        AppDriver[] app = new AppDriver[1];
        PushNotificationActivity screen = openAlerts(app);
        AppDriver.answerFirst("REQUEST POST */mais/v1/fis/*/customers/*/subscriptions\nSTATUS 503\nHEADER intuit_tid: {request:intuit_tid}\n");
        app[0].tap(alertSwitch(screen, "Low balance"));
        assertTrue(alertSwitch(screen, "Low balance").isChecked());
        app[0].waitFor(5);
        assertFalse(alertSwitch(screen, "Low balance").isChecked());
        assertEquals(0, MAISCoordinator.getInstance().getSubscriptionIds().length);
    }
}
