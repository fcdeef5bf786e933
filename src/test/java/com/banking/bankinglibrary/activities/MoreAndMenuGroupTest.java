package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tab bar and the More page: the demo user's accounts screen shows the tabs with their labels; the More tab
 * lists its menu group "Rewards and places" with the rewards entry, whose row opens the feature; the group in a
 * group ("Live help") opens its own page. Every feature item of the consumer and the business menu is reached by
 * tapping the tab bar or the More page. Each tab's screen (consumer and business) shows the tab bar with its own tab
 * marked, whose tabs lead to another tab and back to Accounts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MoreAndMenuGroupTest {

    @Test
    public void moreTabListsTheMenuGroupWhoseRowOpensRewards() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        List<String> tabs = AppDriver.texts(app.view(R.id.bottom_nav_include));
        assertEquals("[Accounts, Transfers, Bill pay, Deposit, More]", tabs.toString());
        app.navigate("Rewards");
        app.waitForActivity(PRListActivity.class, 5);
        app.current.finish();
        app.waitForActivity(MoreOptionsActivity.class, 5);
        assertTrue(app.texts().toString(), app.texts().contains("Rewards and places"));
        // a group listed in a group shows as a row, which opens the group's page
        app.navigate("Help");
        app.waitForActivity(LandingPageActivity.class, 5);
        app.waitFor(1);
        assertEquals("Talk with us by chat, call or video.",
                ((TextView) app.view(R.id.landing_page_description)).getText().toString());
    }

    @Test
    public void everyConsumerFeatureOpensFromTheTabsOrMore() throws Exception {
        LocationsTest.installMaps();
        AppDriver app = AppDriver.signIn("demo", "secret");
        Map<String, String> screens = new LinkedHashMap<>();
        screens.put("Transfers", "TransferActivity");
        screens.put("BillPay", "BillPayActivity");
        screens.put("RDC", "RDCNoCameraActivity");
        screens.put("P2P", "P2PActivity");
        screens.put("PridaliaZelle", "PridaliaZelleActivity");
        screens.put("JackHenryZelle", "JackHenryZelleActivity");
        screens.put("Interact", "dialog Feed");
        screens.put("Receipts", "ReceiptsActivity");
        screens.put("ondot", "LandaRoDetailController");
        screens.put("crypto", "CryptoTradeController");
        screens.put("PelnoVia", "PelnoViaActivity");
        screens.put("Rewards", "PRListActivity");
        screens.put("Locations", "DispAttributionActivity");
        screens.put("Messages", "MessagesActivity");
        screens.put("GLIA_CHAT", "ChatActivity");
        screens.put("GLIA_VOICE", "CallActivity");
        screens.put("GLIA_VIDEO", "CallActivity");
        screens.put("GLIA_NAV", "GliaVisitorCodeActivity");
        screens.put("Settings", "SettingsActivity");
        screens.put("PayBills", "SSOBrowserActivity");
        openEach(app, screens);
    }

    @Test
    public void everyBusinessFeatureOpensFromTheTabsOrMore() throws Exception {
        LocationsTest.installMaps();
        AppDriver app = AppDriver.login("demobiz", "secret", 20);
        app.waitForActivity(AccountDetailActivity.class, 20);
        app.refuseUnlock().waitFor(2);
        Map<String, String> screens = new LinkedHashMap<>();
        screens.put("Transfers", "TransferActivity");
        screens.put("BillPay", "BillPayActivity");
        screens.put("RDC", "RDCNoCameraActivity");
        screens.put("BBApproval.Widget", "ApprovalsActivity");
        screens.put("BBEntitlements.Page", "UserAccessActivity");
        screens.put("BBZelleSSO.Link", "PridaliaZelleActivity");
        screens.put("Alerts.UI", "MessagesActivity");
        screens.put("Locations", "DispAttributionActivity");
        screens.put("MySettings.Page", "SettingsActivity");
        screens.put("BBMakeCollectPayment.Page", "SSOBrowserActivity");
        screens.put("BBManageCheckPositivePay.Page", "SSOBrowserActivity");
        screens.put("BBManageACHPositivePay.Page", "SSOBrowserActivity");
        screens.put("BBDecisionACHPositivePay.Page", "SSOBrowserActivity");
        openEach(app, screens);
    }

    @Test
    public void everyTabOpensAnotherTabAndAccounts() throws Exception {
        String[] tabs = {"Transfers", "BillPay", "RDC", "More"};
        String[] screens = {"TransferActivity", "BillPayActivity", "RDCNoCameraActivity", "MoreOptionsActivity"};
        String[] labels = {"Transfers", "Bill pay", "Deposit", "More"};
        for (String user : new String[] {"demo", "demobiz"}) {
            AppDriver app = user.equals("demo") ? AppDriver.signIn(user, "secret") : AppDriver.login(user, "secret", 20);
            app.waitForActivity(AccountDetailActivity.class, 20);
            if (!user.equals("demo")) app.refuseUnlock();
            for (int i = 0; i < tabs.length; i++) {
                app.navigate(tabs[i]);
                app.waitFor(2);
                assertEquals(user, screens[i], app.current.getClass().getSimpleName());
                // each tab's screen marks its own tab
                assertEquals(user, labels[i], markedTab(app));
                int next = (i + 1) % tabs.length;
                app.navigate(tabs[next]);
                app.waitFor(2);
                assertEquals(user, screens[next], app.current.getClass().getSimpleName());
                assertEquals(user, labels[next], markedTab(app));
                app.navigate("Accounts");
                app.waitForActivity(AccountDetailActivity.class, 5);
                assertEquals(user, "Accounts", markedTab(app));
            }
        }
    }

    /** The label of the tab the screen's tab bar marks. */
    private static String markedTab(AppDriver app) {
        com.google.android.material.bottomnavigation.BottomNavigationView bar = app.view(R.id.bottom_nav_include);
        return bar.getMenu().findItem(bar.getSelectedItemId()).getTitle().toString();
    }

    /** Opens each item through the tabs or More and checks its screen (or dialog); then goes back to a screen with tabs. */
    private static void openEach(AppDriver app, Map<String, String> screens) throws Exception {
        StringBuilder wrong = new StringBuilder();
        for (Map.Entry<String, String> e : screens.entrySet()) {
            String shown;
            try {
                app.navigate(e.getKey());
                app.waitFor(2);
                shown = app.current.getClass().getSimpleName();
                android.app.Dialog d = ShadowDialog.getLatestDialog();
                if (!shown.equals(e.getValue()) && d instanceof android.app.AlertDialog && d.isShowing()) {
                    shown = "dialog " + org.robolectric.Shadows.shadowOf((android.app.AlertDialog) d).getTitle();
                    app.tap(((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
                }
            } catch (Throwable t) {
                shown = t.toString();
            }
            if (!shown.equals(e.getValue())) wrong.append(e.getKey()).append(" -> ").append(shown).append("; ");
            while (app.view(R.id.bottom_nav_include) == null || !((android.view.View) app.view(R.id.bottom_nav_include)).isShown()) {
                Activity top = app.current;
                top.finish();
                app.waitFor(1);
                if (app.current == top) break;
            }
        }
        assertEquals("", wrong.toString());
    }
}
