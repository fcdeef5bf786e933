package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.sso.payrailz.PayrailzWebViewFragment;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * SSO partner pages: a partner page of the menu opens in the in-app browser; when the page cannot
 * be reached (the browser reports a time-out) the SSO error screen replaces it. The bill payment
 * partner's page (its link names the Payrailz SDK) opens in that partner's own web view, which opens a link to
 * another site in the browser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SsoTest {

    @Test
    public void partnerPageOpensAndAnUnreachablePageShowsTheSsoError() throws Exception {
        AppDriver app = AppDriver.login("demobiz", "secret", 20);
        WebView web = openPositivePay(app);
        Item item = NavigationManager.findItem(StaticNavigationItem.BMA_MANAGE_CHECK_POSITIVE_PAY.getId());
        String page = shadowOf(web).getLastLoadedUrl();
        assertNotNull(page);

        // the partner site does not answer: the web view reports a time-out (-8) for the page
        shadowOf(web).getWebViewClient().onReceivedError(web, request(page), error(-8));
        SSOErrorActivity error = app.waitForActivity(SSOErrorActivity.class, 3);
        assertEquals(item.fetchLabel(), ((TextView) error.getWindow().getDecorView().findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void partnerPageWithAnUntrustedCertificateLeadsHome() throws Exception {
        AppDriver app = AppDriver.login("demobiz", "secret", 20);
        WebView web = openPositivePay(app);
        // the partner site's certificate is not trusted: the web view reports it; OK on "Sorry" leads home
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler(), new SslError(SslError.SSL_UNTRUSTED,
                new SslCertificate("localhost", "Unknown CA", "", ""), shadowOf(web).getLastLoadedUrl()));
        app.waitFor(1);
        app.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        app.waitForActivity(AccountDetailActivity.class, 5);
    }

    /** The business user opens the check positive pay partner page from the menu; returns its web view. */
    private static WebView openPositivePay(AppDriver app) throws Exception {
        app.waitForActivity(AccountDetailActivity.class, 20);
        app.refuseUnlock().waitFor(2);
        app.navigate(StaticNavigationItem.BMA_MANAGE_CHECK_POSITIVE_PAY.getId());
        SSOBrowserActivity browser = app.waitForActivity(SSOBrowserActivity.class, 5);
        app.waitFor(1);
        return browser.getWindow().getDecorView().findViewById(R.id.sso_browser);
    }

    @Test
    public void billPaymentPartnerPageOpensInItsOwnBrowserWithItsBridges() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        // the navigation's "Pay bills" link names the bill payment partner's SDK (Payrailz)
        app.navigate("PayBills");
        SSOBrowserActivity browser = app.waitForActivity(SSOBrowserActivity.class, 5);
        app.waitFor(1);
        assertTrue(browser.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PayrailzWebViewFragment));
        WebView web = browser.getWindow().getDecorView().findViewById(R.id.sso_browser);
        assertEquals("https://localhost/sso/payrailz/bills", shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("PayrailzContacts"));
        assertNotNull(shadowOf(web).getJavascriptInterface("PayrailzPrint"));
    }

    @Test
    public void billPaymentPartnerPageOpensAnotherSiteInTheBrowser() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.navigate("PayBills");
        SSOBrowserActivity browser = app.waitForActivity(SSOBrowserActivity.class, 5);
        app.waitFor(1);
        WebView web = browser.getWindow().getDecorView().findViewById(R.id.sso_browser);
        // a browser is installed on the device
        ComponentName browserApp = new ComponentName("com.example.browser", "com.example.browser.Browse");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addDataScheme("https");
        links.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browserApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browserApp, links);

        // a link of the partner's page to its own site stays in its web view
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://localhost/sso/payrailz/payees")));
        // a link to another site is not loaded beside the contacts bridge: it opens in the browser
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://www.banking.example/rates")));
        Intent opened = shadowOf(browser).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.banking.example/rates", opened.getDataString());
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static WebResourceError error(int code) {
        return new WebResourceError() {
            public int getErrorCode() { return code; }
            public CharSequence getDescription() { return "net::ERR_TIMED_OUT"; }
        };
    }
}
