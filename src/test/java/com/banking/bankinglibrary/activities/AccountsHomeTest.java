package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Accounts home: after the demo login the accounts screen lists the accounts (with no wait dialog left over them, and
 * no pay button on accounts that take no payment); its toolbar's title, bell and Logout read on the bar, and it opens
 * the messages and logs out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountsHomeTest {

    @Test
    public void listsTheAccountsAndItsToolbarOpensMessagesAndLogsOut() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.waitFor(2);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("EVERYDAY CHECKING")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("$2,500.00")));
        // a row for each demo account (checking, savings)
        androidx.recyclerview.widget.RecyclerView list = app.view(R.id.listAccountList);
        assertTrue(String.valueOf(list.getAdapter().getItemCount()), list.getAdapter().getItemCount() >= 2);

        // no "Please wait" is left over the accounts once they are loaded
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertFalse(AppDriver.texts(d.getWindow().getDecorView()).toString(), d.getOwnerActivity() == app.current && d.isShowing());
        }
        // no row is a debt account the user may pay: no row shows a pay button
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse(list.getChildAt(i).findViewById(R.id.pay_button).isShown());
        }

        // its title reads on its bar, the bell and Logout take the title's colour
        androidx.appcompat.widget.Toolbar bar = app.view(R.id.account_details_toolbar);
        AppDriver.barReads(bar, "Accounts", ((android.widget.ImageView) bar.findViewById(R.id.message_icon)).getColorFilter(),
                ((android.widget.ImageView) bar.findViewById(R.id.logout_icon)).getColorFilter());
        app.tap(R.id.notification_badge_layout);
        app.waitForActivity(MessagesActivity.class, 10);
        app.waitFor(1);
        app.current.onBackPressed();
        app.waitForActivity(AccountDetailActivity.class, 10);
        app.waitFor(1);

        app.tap(R.id.logout_icon);
        app.waitFor(4);
        // the logout asks first; yes logs out to the bank's logout offer
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        app.tap(confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        app.waitForActivity(XSellActivity.class, 10);
    }
}
