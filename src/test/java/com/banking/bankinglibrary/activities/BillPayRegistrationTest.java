package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Enrolment: a user not yet registered for bill pay (demo user "demobillreg", whose bill pay user has no login id)
 *  is sent from bill pay to the registration page, loaded from the user configuration's registration url. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BillPayRegistrationTest {

    @Test
    public void unregisteredUserIsShownTheRegistrationPage() throws Exception {
        AppDriver app = AppDriver.login("demobillreg", "secret", 20);
        app.current.startActivity(new Intent(app.current, BillPayActivity.class));
        BillPayRegistrationActivity screen = app.waitForActivity(BillPayRegistrationActivity.class, 10);
        app.waitFor(2);
        WebView page = screen.findViewById(R.id.billpay_registration_view);
        assertEquals("https://www.banking.example/billpay/0123/register?source=ANDROID&newUser=true&productName=billpay&deferred=true&locale=en",
                shadowOf(page).getLastLoadedUrl());
    }
}
