package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertTrue;

import android.view.View;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Accounts home: after the demo login the accounts screen lists the accounts; its toolbar opens the messages and logs out. */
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

        ((View) app.view(R.id.notification_badge_layout)).performClick();
        app.waitForActivity(MessagesActivity.class, 10);
        app.waitFor(1);
        app.current.onBackPressed();
        app.waitForActivity(AccountDetailActivity.class, 10);
        app.waitFor(1);

        ((View) app.view(R.id.logout_icon)).performClick();
        app.waitFor(4);
        // the logout asks first; yes logs out to the bank's logout offer
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitForActivity(XSellActivity.class, 10);
    }
}
