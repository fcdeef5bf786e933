package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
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
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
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

    /** Signs in (the app's Firebase project configured, as the build's google-services values do) and opens the alerts screen from the settings' push row. */
    static PushNotificationActivity openAlerts(AppDriver[] driver) throws Exception {
        // a new app process: no Firebase app left from an earlier test
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder()
                .setApplicationId("1:100000000001:android:0000000000000001").setApiKey("demo-api-key")
                .setProjectId("demo-bank").setGcmSenderId("100000000001").build())
                .setDataCollectionDefaultEnabled(false);
        AppDriver app = AppDriver.signIn("demo", "secret");
        driver[0] = app;
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        app.navigate(StaticNavigationItem.SETTINGS.getId());
        app.waitForActivity(SettingsActivity.class, 5);
        app.waitFor(1);
        app.view(R.id.push_notifications_row).performClick();
        PushNotificationActivity screen = app.waitForActivity(PushNotificationActivity.class, 5);
        app.waitFor(4);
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
        assertTrue(shown.toString(), shown.contains("Low balance") && shown.contains("Large deposit"));
        assertFalse(alertSwitch(screen, "Low balance").isChecked());

        // the user turns on Everyday Checking's low balance alert: it is subscribed, pushed to this device
        alertSwitch(screen, "Low balance").performClick();
        app[0].waitFor(5);
        assertTrue(alertSwitch(screen, "Low balance").isChecked());
        Subscription subscribed = MAISCoordinator.getInstance().getSubscriptionById("sub-4001");
        assertEquals("LOWBAL", subscribed.getEventType().name());
        assertTrue(subscribed.hasChannel(Destination.Protocol.PUSH, "dest-2001"));

        // and turns it off again: the subscription no longer pushes to this device
        alertSwitch(screen, "Low balance").performClick();
        app[0].waitFor(5);
        assertFalse(alertSwitch(screen, "Low balance").isChecked());
        assertFalse(MAISCoordinator.getInstance().getSubscriptionById("sub-4001").hasChannel(Destination.Protocol.PUSH, "dest-2001"));
    }

    @Test
    public void failedSubscribeTurnsTheAlertBackOff() throws Exception {
        AppDriver[] app = new AppDriver[1];
        PushNotificationActivity screen = openAlerts(app);
        AppDriver.answerFirst("REQUEST POST */mais/v1/fis/*/customers/*/subscriptions\nSTATUS 503\nHEADER intuit_tid: {request:intuit_tid}\n");
        alertSwitch(screen, "Low balance").performClick();
        assertTrue(alertSwitch(screen, "Low balance").isChecked());
        app[0].waitFor(5);
        assertFalse(alertSwitch(screen, "Low balance").isChecked());
        assertEquals(0, MAISCoordinator.getInstance().getSubscriptionIds().length);
    }
}
