package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * Post-login conditions: a demo user whose login answer enables the authenticator-app set-up prompt sees it after
 * the device's questions; the prompt page opens an authenticator's store page and, when done, the accounts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostLoginConditionsTest {

    @Test
    public void authenticatorSetUpPromptFollowsTheDeviceQuestions() throws Exception {
        AppDriver app = AppDriver.login("demototpnew", "secret", 20);
        app.waitForActivity(PostLoginConditionsActivity.class, 10);
        app.waitFor(1);
        app.tap(R.id.refuse_foreground_location_access_button);
        app.waitFor(1);
        // the prompt's page (user configuration 1022, "apx") in the same screen
        WebView page = app.view(R.id.sso_browser);
        ShadowWebView shadow = Shadows.shadowOf(page);
        assertEquals("https://www.banking.example/totp/enable", shadow.getLastLoadedUrl());
        String screen = app.texts().toString();
        assertTrue(screen, screen.contains(app.current.getString(R.string.mfa_totp_enablement_prompt_title)));
        // the page's links, as it calls them: an authenticator that is not installed opens its store page
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(page, "cma://?response=loadGoogleAuthenticator"));
        Intent store = Shadows.shadowOf(app.current).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.google.android.apps.authenticator2", store.getDataString());
        shadow.getWebViewClient().shouldOverrideUrlLoading(page, "cma://?response=success");
        app.waitForActivity(AccountDetailActivity.class, 10);
        app.waitFor(2);
        screen = app.texts().toString();
        assertTrue(screen, screen.contains("EVERYDAY CHECKING *1234"));
    }
}
