/*
 * Signs in as the consumer and logs out from the menu. It then checks that the cross-sell screen's
 * web view holds the offer, and that closing the screen clears the session's signed-in flag.
 */
package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.webkit.WebView;
import app.session.SessionManager;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Logout cross-sell: logging out shows the bank's logout offer; closing it ends the session. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class XSellTest {

    @Test
    public void logoutShowsTheOfferThenTheLogin() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.tapMenu(R.id.app_header_logout);
        app.waitForActivity(XSellActivity.class, 5);
        app.waitFor(2);
        WebView offer = app.view(R.id.xsell_browser);
        // The offer is loaded as data rather than from a URL, and that data is Base64, so it is
        // decoded before the product name is searched for.
        String html = new String(Base64.decode(Shadows.shadowOf(offer).getLastLoadData().data, Base64.DEFAULT));
        assertTrue(html, html.contains("High Yield Savings"));

        app.tap(R.id.closeButtonImageView);
        app.waitFor(3);
        // After the close and a wait of 3, SessionManager's loggedIn flag must be false.
        assertFalse(SessionManager.getInstance().loggedIn);
    }
}
