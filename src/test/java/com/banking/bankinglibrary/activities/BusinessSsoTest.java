package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Business SSO pages: the business payment page opens in the in-app browser, signed for the user, under its bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BusinessSsoTest {

    @Test
    public void businessPaymentPageOpensInTheBrowserSigned() throws Exception {
        // the business user opens the payments page from the menu
        AppDriver app = AppDriver.login("demobiz", "secret", 20);
        app.waitForActivity(AccountDetailActivity.class, 20);
        app.refuseUnlock().waitFor(2);
        app.navigate(StaticNavigationItem.BMA_BB_PAYMENT.getId());
        SSOBrowserActivity browser = app.waitForActivity(SSOBrowserActivity.class, 5);
        app.waitFor(1);

        WebView web = browser.getWindow().getDecorView().findViewById(R.id.sso_browser);
        // the page of the user's bank site (fiBaseUrl of the user configuration), with the SSO signature
        assertEquals("https://localhost/app/m?appcode=BBMakeCollectPayment.Page", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization").startsWith("OAuth"));
        // its bar reads the page's title, and its close icon, in the title's colour, leaves the page
        android.widget.ImageView close = browser.findViewById(R.id.close_icon);
        AppDriver.barReads(browser.findViewById(R.id.sso_toolbar), "Payments", close.getColorFilter());
        org.junit.Assert.assertNotNull(close.getDrawable());
        app.tap(close);
        app.waitForActivity(MoreOptionsActivity.class, 5);
    }
}
