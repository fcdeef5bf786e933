package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Online registration: Sign Up opens the bank's enrolment page (for Android, in the user's
 * language). The page's hand-over of the new user's credentials (intuitapp://showMFA/...) signs in
 * outside demo mode, so it is not followed here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegistrationTest {

    @Test
    public void signUpOpensTheEnrolmentPage() throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitForActivity(LoginActivity.class, 15);
        app.waitFor(1);
        app.view(R.id.sign_up_link).performClick();
        app.waitForActivity(RegistrationActivity.class, 5);
        app.waitFor(1);
        WebView page = app.view(R.id.registration_view);
        assertEquals("https://www.banking.example/enroll?source=android&locale=en", Shadows.shadowOf(page).getLastLoadedUrl());
    }
}
