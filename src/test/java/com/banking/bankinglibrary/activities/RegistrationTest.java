package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Online registration: Sign Up opens the bank's enrolment page (for Android, in the user's
 * language); the page hands the new user's credentials over (intuitapp://showMFA/user/password),
 * which signs the user in. A user the bank needs no second factor for (NO_MFA) gets the client credentials
 * (1028) instead, and is signed in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegistrationTest {

    /** Launches the app and taps Sign up on the login screen. */
    static AppDriver openRegistration() throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitForActivity(LoginActivity.class, 15);
        app.waitFor(1);
        app.tap(R.id.sign_up_link);
        app.waitForActivity(RegistrationActivity.class, 5);
        app.waitFor(1);
        return app;
    }

    @Test
    public void signUpOpensTheEnrolmentPage() throws Exception {
        AppDriver app = openRegistration();
        WebView page = app.view(R.id.registration_view);
        assertEquals("https://www.banking.example/enroll?source=android&locale=en", Shadows.shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theEnrolmentPagesHandOverSignsTheNewUserIn() throws Exception {
        AppDriver app = openRegistration();
        // the bank's enrolment server is not here: its sign-in is answered by the demo responses, which the login
        // screen otherwise loads for a user id of the demo pattern
        Utils.setDemoMode(Utils.loadDemoResponses());
        WebView page = app.view(R.id.registration_view);
        // the page's callback, the way its WebView client receives it
        assertTrue(Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                StepUpAuthenticationTest.request("intuitapp://showMFA/demonew/N3w%21pass")));

        app.waitForActivity(PostLoginConditionsActivity.class, 20);
        app.passPriming();
        app.waitFor(2);
        assertTrue(AppDriver.texts(app.current.getWindow().getDecorView()).contains("EVERYDAY CHECKING *1234"));
    }

    @Test
    public void aNewUserTheBankNeedsNoSecondFactorForGetsTheClientCredentialsAndIsSignedIn() throws Exception {
        AppDriver app = openRegistration();
        Utils.setDemoMode(Utils.loadDemoResponses());
        WebView page = app.view(R.id.registration_view);
        ShadowLog.clear();
        assertTrue(Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                StepUpAuthenticationTest.request("intuitapp://showMFA/demonomfa/N3w%21pass")));

        // NO_MFA: the credentials are asked for (1028) with the user's name and password, and the sign-in completes
        app.waitForActivity(PostLoginConditionsActivity.class, 20);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "Network".equals(l.tag) && l.msg.startsWith("POST ") && l.msg.contains("/clientcredentials")));
    }
}
