package com.banking.bankinglibrary.navigation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import app.banking.QuickLinksTest;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.SettingsActivity;
import com.banking.bankinglibrary.activities.StepUpAuthenticationTest;
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Public, custom and app links of the menu, and links into the app: the More page's "Rates" opens in the browser,
 * "Email us" (in "Help and contact") in the mail app, "Partner app", not installed, on its store page; the accounts
 * screen's promotion card links to a menu item, whose screen opens; an app link brings the home forward.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LinksTest {

    @Test
    public void linksOpenTheBrowserMailStoreAndTheLinkedScreen() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");

        app.navigate("Rates");
        Intent browser = shadowOf(app.current).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.banking.example/rates", browser.getDataString());

        // a mail app is installed on the device
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mailApp, mail);
        app.navigate("EmailUs");
        Intent chooser = shadowOf(app.current).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent compose = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, compose.getAction());
        assertArrayEquals(new String[]{"support@banking.example"}, compose.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Card help", compose.getStringExtra(Intent.EXTRA_SUBJECT));

        app.navigate("PartnerApp");
        Intent store = shadowOf(app.current).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.partner", store.getDataString());

        // the promotion card's "Settings" links to the settings item
        app.navigate("Accounts");
        app.waitForActivity(AccountDetailActivity.class, 5);
        openPromotionLink(app, "stdlink://Settings");
        app.waitForActivity(SettingsActivity.class, 5);

        // an app link into the app (through the manifest's link filter) while signed in brings the accounts home forward
        QuickLinksTest.openLink(app, "https://localhost/app/accounts");
        app.waitForActivity(AccountDetailActivity.class, 5);
    }

    /** The business user's menu holds no "Settings" item: the card's link to it leaves the screen as it was. */
    @Test
    public void aPromotionLinkToAnItemTheMenuLacksLeavesTheScreen() throws Exception {
        AppDriver app = AppDriver.login("demobiz", "secret", 20);
        Activity accounts = app.waitForActivity(AccountDetailActivity.class, 20);
        app.refuseUnlock().waitFor(2);
        openPromotionLink(app, "stdlink://Settings");
        app.waitFor(2);
        assertTrue(app.stack.stream().anyMatch(c -> c.get() instanceof DeepLinkActivity && c.get().isFinishing()));
        assertSame(accounts, app.current);
    }

    /** Scrolls the accounts to the promotion card and taps its link {@code href} (its web view hands the link to its client). */
    private static void openPromotionLink(AppDriver app, String href) throws Exception {
        RecyclerView list = app.view(R.id.listAccountList);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.waitFor(1);
        WebView card = null;
        for (int i = 0; i < list.getChildCount() && card == null; i++) {
            WebView page = list.getChildAt(i).findViewById(R.id.xsell_browser);
            if (page != null && page.isShown() && shadowOf(page).getLastLoadData() != null
                    && new String(Base64.decode(shadowOf(page).getLastLoadData().data, Base64.DEFAULT)).contains("href=\"" + href + "\"")) card = page;
        }
        assertTrue("no promotion card with the link " + href + " shown", card != null);
        shadowOf(card).getWebViewClient().shouldOverrideUrlLoading(card, StepUpAuthenticationTest.request(href));
        app.waitFor(1);
    }
}
