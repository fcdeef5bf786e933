package com.banking.bankinglibrary.navigation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import app.banking.QuickLinksTest;
import com.banking.AppDriver;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.SettingsActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.AppLinkItem;
import com.banking.bankinglibrary.model.JSON.navigation.item.CustomItem;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.PublicItem;
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Public, custom and app links of the menu, and a deep link into the app: a public page opens in the
 * browser, a custom mail link in the mail app, a partner app that is not installed on its store page,
 * a campaign's deep link to a menu item opens that screen, and an app link brings the home forward.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LinksTest {

    @Test
    public void linksOpenTheBrowserMailStoreAndTheLinkedScreen() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        IFSActivityController home = (IFSActivityController) app.current;

        NavigationManager.navigateTo(home, new PublicItem("https://localhost/rates", "40", "Rates", Item.Type.PUBLIC));
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://localhost/rates", browser.getDataString());

        // a mail app is installed on the device
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mailApp, mail);
        NavigationManager.navigateTo(home, new CustomItem("mailto:support@localhost?subject=Card%20help", "41", "Support", Item.Type.CUSTOM));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent compose = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, compose.getAction());
        assertArrayEquals(new String[]{"support@localhost"}, compose.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Card help", compose.getStringExtra(Intent.EXTRA_SUBJECT));

        NavigationManager.navigateTo(home, new AppLinkItem("com.example.partner", "42", "Partner", Item.Type.APPLINK));
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.partner", store.getDataString());

        // a campaign's deep link to the settings item
        home.startActivity(new Intent(home, DeepLinkActivity.class).putExtra("stdLink", StaticNavigationItem.SETTINGS.getId()));
        SettingsActivity settings = app.waitForActivity(SettingsActivity.class, 5);

        // one to an item the menu does not hold leaves the screen as it was
        settings.startActivity(new Intent(settings, DeepLinkActivity.class).putExtra("stdLink", "NoSuchItem"));
        app.waitFor(2);
        assertSame(settings, app.current);

        // an app link into the app (through the manifest's link filter) while signed in brings the accounts home forward
        QuickLinksTest.openLink(app, "https://localhost/app/accounts");
        app.waitForActivity(AccountDetailActivity.class, 5);
    }
}
