package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.webkit.WebView;
import app.session.SessionManager;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.AdaptiveConversionFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Adaptive conversion: a legacy demo user's sign-in (LEGACY_USER) opens the conversion screen, which posts the
 * user's sign-in to the FI's conversion page (fi-configuration adaptiveConversion) and shows it; the page's success callback signs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdaptiveConversionTest {

    @Test
    public void legacyUserGetsTheConversionPage() throws Exception {
        AppDriver app = AppDriver.login("demolegacy", "secret", 20);
        app.waitForActivity(AdaptiveConversionActivity.class, 10);
        app.waitFor(1);
        AdaptiveConversionFragment page = (AdaptiveConversionFragment) ((AdaptiveConversionActivity) app.current)
                .getSupportFragmentManager().findFragmentById(R.id.fragment_adaptive_conversion);
        assertEquals("https://www.banking.example/convert", page.conversionUrl);
        WebView web = app.view(R.id.sso_browser);
        assertEquals(View.VISIBLE, web.getVisibility());
        // the page's success callback signs in with the converted credentials
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "cma://usp-adaptive-conversion/success?demo&secret");
        app.waitForActivity(PostLoginConditionsActivity.class, 20);
    }

    @Test
    public void aConversionThatNamesNoPasswordSignsInWithTheOneTyped() throws Exception {
        AppDriver app = AppDriver.login("demolegacy", "p@ss w&rd", 20);
        app.waitForActivity(AdaptiveConversionActivity.class, 10);
        app.waitFor(1);
        WebView web = app.view(R.id.sso_browser);
        org.robolectric.shadows.ShadowLog.clear();
        // the page's "user&" answer: the held password, as typed, signs the converted user in
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "cma://usp-adaptive-conversion/success?demolegacy&");
        app.waitForActivity(PostLoginConditionsActivity.class, 20);
        assertEquals("p@ss w&rd", SessionManager.getInstance().lastUserId);
    }
}
