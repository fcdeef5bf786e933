package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.banking.PrefsStore;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Quick balance settings: from Settings the signed-in demo user opens Quick Access and this device's Quick Balance
 * settings, switches Quick Balance on (the device gets its token and the user's balances), and the sorting page
 * lists the Quick Balance accounts with no wait left in front; the bar's Sort, an account switched off and Done save
 * the new order; with every account switched off the all-hidden text shows, and it goes once one is on again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuickBalanceSettingsTest {

    @Test
    public void quickBalanceIsSwitchedOnAndItsAccountsAreListedAndSorted() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        QuickBalanceTest.openQuickBalanceSettings(app);

        SwitchMaterial toggle = app.tap(R.id.btn_qb_switch);
        app.waitFor(4);
        assertTrue(toggle.isChecked());
        assertEquals("demo-quick-balance-token", PrefsStore.getString("qb_oauth_token"));
        assertEquals(app.current.getString(R.string.demo_user_quick_balance_guid), PrefsStore.getString("qb_enabled_id"));

        // back to Settings (the device resumes it; this driver does not), and Quick Access again
        app.current.finish();
        app.waitForActivity(QuickAccessActivity.class, 3);
        app.current.finish();
        app.waitForActivity(SettingsActivity.class, 3);
        app.tapText("Quick Balance");
        app.waitForActivity(QuickAccessActivity.class, 5);
        app.waitFor(1);
        app.tapText(app.current.getString(R.string.qb_account_order_label));
        app.waitForActivity(QuickBalanceSortingActivity.class, 5);
        app.waitFor(3);
        List<String> texts = AppDriver.texts(app.view(R.id.sorting_list));
        assertTrue(texts.toString(), texts.contains("Everyday Checking") && texts.contains("Rainy Day Savings"));
        assertNull(AppDriver.front(app.current));
        assertTrue(app.texts().toString(), app.texts().contains("Sort") && !app.texts().contains("Done"));

        // Sort: the accounts' switches and Done alone; Everyday Checking switched off, Done saves the new order
        app.tapMenu(R.id.qb_start_sorting);
        assertTrue(app.texts().toString(), app.texts().contains("Done") && !app.texts().contains("Sort"));
        RecyclerView list = app.view(R.id.sorting_list);
        ShadowLog.clear();
        app.tap(enabledSwitch(list, "Everyday Checking"));
        app.tapMenu(R.id.qb_done_sorting);
        app.waitFor(2);
        assertTrue(AppDriver.requests().toString(), AppDriver.requests().size() == 1 && AppDriver.requests().get(0).contains("/set-sort-order "));
        assertNull(AppDriver.front(app.current));
        assertEquals(List.of("Rainy Day Savings", "*7730"), AppDriver.texts(list));
        assertTrue(app.texts().toString(), app.texts().contains("Sort") && !app.texts().contains("Done"));

        // every account hidden: the all-hidden text shows; one turned on again: it shows and the text goes with its label
        String allHidden = app.current.getString(R.string.qb_all_accounts_disabled);
        app.tapMenu(R.id.qb_start_sorting);
        app.tap(enabledSwitch(list, "Rainy Day Savings"));
        app.tapMenu(R.id.qb_done_sorting);
        app.waitFor(2);
        assertEquals(List.of(allHidden), AppDriver.texts(app.view(android.R.id.content)));
        app.tapMenu(R.id.qb_start_sorting);
        app.tap(enabledSwitch(list, "Rainy Day Savings"));
        app.tapMenu(R.id.qb_done_sorting);
        app.waitFor(2);
        assertEquals(List.of("Rainy Day Savings", "*7730"), AppDriver.texts(app.view(android.R.id.content)));
    }

    @Test
    public void aRefusedTokenLeavesQuickBalanceOff() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        QuickBalanceTest.openQuickBalanceSettings(app);
        AppDriver.answerFirst("REQUEST POST */apigee-oauth2\nSTATUS 500\n");
        SwitchMaterial toggle = app.tap(R.id.btn_qb_switch);
        app.waitFor(4);
        assertFalse(toggle.isChecked());
    }

    @Test
    public void aRefusedTokenLeavesTheWatchOff() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        QuickBalanceTest.openQuickBalanceSettings(app);
        app.back();
        app.waitForActivity(QuickAccessActivity.class, 3);
        app.tapText(app.current.getString(R.string.android_wear_text));
        app.waitForActivity(com.banking.bankinglibrary.wearplugin.activities.AndroidWearSettingsActivity.class, 5);
        app.waitFor(1);
        AppDriver.answerFirst("REQUEST POST */apigee-oauth2\nSTATUS 500\n");
        SwitchMaterial toggle = app.tap(R.id.btn_qb_switch);
        app.waitFor(4);
        assertFalse(toggle.isChecked());
    }

    /** The enabled switch of the sorting list's row for {@code account}. */
    private static View enabledSwitch(RecyclerView list, String account) {
        View row = list.getChildAt(0);
        for (int i = 1; !AppDriver.texts(row).contains(account); i++) row = list.getChildAt(i);
        return row.findViewById(R.id.account_enabled_switch);
    }
}
