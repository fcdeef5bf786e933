package com.banking.bankinglibrary.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChoiceBottomSheetDialogFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * TIN account selection: a business user signs in from the login screen and gets
 * the tax ids they act for (1103, 1046, 1104, 1105); the accounts home names the
 * selected one, and picking another in the chooser lists that tax id's accounts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TinAccountSelectionTest {

    @Test
    public void businessUserPicksAnotherTaxIdAndSeesItsAccounts() throws Exception {
        // the bank names "demobiz" a business user (universal login, AUTH_10083): the login screen
        // signs in again as the business app, which gets the business customer and the tax ids
        AppDriver app = AppDriver.login("demobiz", "secret", 20);
        // no post-login conditions for the business user: the accounts home follows
        app.waitForActivity(AccountDetailActivity.class, 20);
        app.refuseUnlock().waitFor(2);
        // the accounts' "Please wait" is taken down once they are in: none is left in front of them
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.getOwnerActivity() == app.current
                && AppDriver.texts(d.getWindow().getDecorView()).contains("Please wait")));
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) if ("Network".equals(item.tag)) sent.add(item.msg);
        assertEquals(sent.toString(), 2, sent.stream().filter(m -> m.startsWith("POST ") && m.contains("/authtokens")).count());
        assertTrue(sent.toString(), sent.stream().anyMatch(m -> m.contains("/business-accounts/")));
        assertTrue(sent.toString(), sent.stream().anyMatch(m -> m.contains("/tinaccounts")));
        assertTrue(sent.toString(), sent.stream().anyMatch(m -> m.contains("/tinaccountentitlements")));

        // the default tax id is named, first of the two
        TextView name = app.view(R.id.tin_title_bar_name);
        assertEquals("Harbor Supply Co", name.getText().toString());
        assertEquals("1 of 2", ((TextView) app.view(R.id.tin_title_bar_subtitle)).getText().toString());
        assertTrue(AppDriver.texts(app.current.getWindow().getDecorView()).toString(),
                AppDriver.texts(app.current.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("EVERYDAY CHECKING")));

        // the chooser lists both; the second is picked
        app.tap(R.id.account_tin_layout);
        app.waitFor(1);
        TinChoiceBottomSheetDialogFragment sheet = (TinChoiceBottomSheetDialogFragment)
                ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentByTag("TIN_CHOICE_DIALOG");
        RecyclerView rows = sheet.requireDialog().findViewById(R.id.tin_choice_recycler_view);
        assertEquals(2, rows.getChildCount());
        app.tapRow(rows, "Harbor Supply West LLC");
        app.waitFor(3);

        // the home names it and lists its accounts (account details for its customer id)
        assertEquals("Harbor Supply West LLC", name.getText().toString());
        assertEquals("2 of 2", ((TextView) app.view(R.id.tin_title_bar_subtitle)).getText().toString());
        List<String> screen = AppDriver.texts(app.current.getWindow().getDecorView());
        assertTrue(screen.toString(), screen.stream().anyMatch(t -> t.contains("WEST OPERATING")));
        assertTrue(screen.toString(), screen.stream().noneMatch(t -> t.contains("EVERYDAY CHECKING")));
    }
}
