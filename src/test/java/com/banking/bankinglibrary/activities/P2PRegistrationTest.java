package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.webkit.WebView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Pay people (P2P) registration: the demo user "demop2pnew" is not registered yet; Pay people shows the enrol
 * screen, the registration page opens and, once it reports success, Pay people opens for the registered user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class P2PRegistrationTest {

    /**
     * Signs in as the unregistered demo user, opens Pay people on a first visit (the contacts question: the user
     * agrees and the device grants it) and opens the registration page from the enrol screen.
     */
    static AppDriver openRegistration() throws Exception {
        AppDriver app = AppDriver.signIn("demop2pnew", "secret");
        app.navigate("P2P");
        app.waitForActivity(P2PActivity.class, 15);
        app.waitFor(3);
        app.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        app.current.onRequestPermissionsResult(6, new String[] {Manifest.permission.READ_CONTACTS}, new int[] {PackageManager.PERMISSION_GRANTED});
        app.waitForActivity(P2PUnregisteredActivity.class, 15);
        app.waitFor(1);
        app.tap(R.id.Btn_P2PEnroll);
        app.waitForActivity(P2PRegistrationActivity.class, 10);
        app.waitFor(1);
        return app;
    }

    @Test
    public void unregisteredUserRegistersAndPaysPeople() throws Exception {
        AppDriver app = openRegistration();
        WebView page = app.view(R.id.p2p_registration_view);
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://localhost/p2p/registration?source=ANDROID&newUser=true&productName=pop_money"));

        // the page ends with its success link
        assertTrue(Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "cma://P2PReg-Success"));
        app.waitForActivity(P2PActivity.class, 10);
        assertEquals(app.current.getString(R.string.p2p_registration_success_message), ShadowToast.getTextOfLatestToast());
        app.waitFor(8);
        assertTrue(app.current instanceof P2PActivity);
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains(app.current.getString(R.string.p2p_pay_tab_label)));
    }

    @Test
    public void cancellingTheRegistrationLeadsToTheAccounts() throws Exception {
        AppDriver app = openRegistration();
        WebView page = app.view(R.id.p2p_registration_view);
        // the page's Cancel link asks "Are you sure?"; OK leaves for the accounts
        assertTrue(Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "cma://P2PReg-Cancel"));
        app.waitFor(1);
        app.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        app.waitForActivity(AccountDetailActivity.class, 10);
    }
}
