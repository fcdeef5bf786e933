package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Forgot password: the login screen's forgot link opens the credential recovery page; the page's
 * result (a cma: address with the temporary credentials) goes back to the login screen, which
 * signs in with them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForgotPasswordTest {

    @Test
    public void recoveryPageHandsTemporaryCredentialsToTheLogin() throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitForActivity(LoginActivity.class, 15);
        app.waitFor(1);
        app.tap(R.id.forgot_login_btn);
        app.waitForActivity(ForgotPasswordActivity.class, 5);
        WebView page = app.view(R.id.forgot_password_web_view);
        assertEquals("https://www.banking.example/recover", Shadows.shadowOf(page).getLastLoadedUrl());

        // the page reports its result
        Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "cma://?response=success&newUsername=demo.temp&newPassword=Temp1234");
        assertTrue(app.current.isFinishing());
        // back on the login screen, which signs in with the temporary credentials
        app.waitForActivity(PostLoginConditionsActivity.class, 20);
        app.waitFor(1);
        app.tap(R.id.refuse_foreground_location_access_button);
        app.waitForActivity(AccountDetailActivity.class, 10);
    }
}
