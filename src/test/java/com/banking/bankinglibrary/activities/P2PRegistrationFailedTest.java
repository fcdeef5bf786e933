package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Pay people (P2P) registration that fails: the registration page reports failure and the registration error screen
 * shows (a class of its own: the session of a user registered in another test would stay).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class P2PRegistrationFailedTest {

    @Test
    public void failedRegistrationShowsTheErrorScreen() throws Exception {
        AppDriver app = P2PRegistrationTest.openRegistration();
        WebView page = app.view(R.id.p2p_registration_view);
        assertTrue(Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "cma://P2PReg-Fail"));
        app.waitForActivity(P2PRegistrationErrorActivity.class, 10);
        app.waitFor(1);
        assertEquals(View.VISIBLE, app.view(R.id.p2p_detailText).getVisibility());
        assertEquals(View.VISIBLE, app.view(R.id.Btn_verifyTosummary).getVisibility());
    }
}
