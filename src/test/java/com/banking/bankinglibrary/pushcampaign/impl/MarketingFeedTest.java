package com.banking.bankinglibrary.pushcampaign.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.DepositCheckTest;
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity;
import marketing.PushPreferences;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.notifications.PushNotificationMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import java.util.ArrayList;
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

/** The marketing feed: a marketing push goes to the marketing SDK, and the navigation's Interact item shows its feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MarketingFeedTest {

    @Test
    public void primingRecordsTheMarketingConsent() throws Exception {
        AppDriver app = AppDriver.login("demo", "secret", 20);
        app.waitForActivity(PostLoginConditionsActivity.class, 10);
        app.waitFor(1);
        // the location question and its words read dark on the screen's white
        AppDriver.readsOn(app.view(R.id.locations_prompt_title), app.current.getWindow().getDecorView().getBackground());
        AppDriver.readsOn(app.view(R.id.foreground_location_access_usage), app.current.getWindow().getDecorView().getBackground());
        // the user allows the app's location in its two steps (each step's buttons alone, then the device's
        // permission dialog) and, with the background step, the marketing pushes
        assertFalse(app.view(R.id.give_background_location_access_button).isShown());
        buttonsRead(app, R.id.give_foreground_location_access_button, R.id.refuse_foreground_location_access_button);
        app.tapText("Allow location access");
        allow(app, android.Manifest.permission.ACCESS_FINE_LOCATION);
        assertFalse(app.view(R.id.give_foreground_location_access_button).isShown());
        buttonsRead(app, R.id.give_background_location_access_button, R.id.refuse_background_location_access_button);
        app.tapText("Allow location access all the time");
        allow(app, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        app.waitForActivity(AccountDetailActivity.class, 10);
        app.waitFor(1);
        assertTrue(AppDriver.requests().toString(), AppDriver.requests().stream().anyMatch(r -> r.startsWith("PUT") && r.contains("/update-disclosure/")));
        assertTrue(PushPreferences.getInstance().getBooleanFlag("MARKETING_PROMPT_PERMISSION_GRANTED", false));
    }

    /** Declining the marketing pushes in the priming (the sign-in's "not now") is recorded as well. */
    @Test
    public void primingRecordsADeclinedConsent() throws Exception {
        AppDriver.signIn("demo", "secret");
        assertFalse(PushPreferences.getInstance().getBooleanFlag("MARKETING_PROMPT_PERMISSION_GRANTED", true));
        assertEquals(1, PushPreferences.getInstance().preferences.getInt("MARKETING_PROMPT_IMPRESSION_COUNT_KEY", 0));
    }

    /** Each button's words read on its fill. */
    private static void buttonsRead(AppDriver app, int... ids) {
        for (int id : ids) AppDriver.readsOn(app.view(id), DepositCheckTest.fill(app.view(id)));
    }

    /** The device's permission dialog for {@code permission}, answered "allow". */
    private static void allow(AppDriver app, String permission) throws Exception {
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(app.current).getLastRequestedPermission();
        assertEquals(permission, asked.requestedPermissions[0]);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        app.current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        app.waitFor(1);
    }

    @Test
    public void interactShowsTheMarketingMessagesReceived() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        PushNotificationMessagingService service = Robolectric.buildService(PushNotificationMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("demo@fcm.googleapis.com")
                .addData("sender", "Pulsate")
                .addData("title", "Holiday savings")
                .addData("body", "Open a holiday savings account and earn 2.00% APY.")
                .build());
        // the marketing message is the SDK's: the app posts no notification of its own for it
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, Shadows.shadowOf(nm).getAllNotifications().size());

        app.navigate(StaticNavigationItem.MARKETING_FEED.getId());
        app.waitFor(1);
        // the feed shows over the accounts screen
        List<String> shown = new ArrayList<>();
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) shown.addAll(AppDriver.texts(d.getWindow().getDecorView()));
        }
        assertTrue(shown.toString(), shown.contains("Holiday savings\nOpen a holiday savings account and earn 2.00% APY."));
    }
}
