package com.banking.obsarix.flow.buy.controller;

import com.banking.nydig.flow.trade.controller.CryptoTradeController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.banking.AppDriver;
import com.banking.nydig.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Buying bitcoin from the trade hub: amount (refused under the minimum or over the balance), quote, confirmation, receipt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BuyTest {

    /** Signs in, opens crypto from the menu and taps the hub's {@code button}. */
    public static AppDriver openTrade(String userId, int button) throws Exception {
        AppDriver app = AppDriver.signIn(userId, "secret");
        app.navigate("crypto");
        app.waitForActivity(CryptoTradeController.class, 10);
        app.waitFor(4);
        app.tap(button);
        app.waitFor(3);
        return app;
    }

    /** Types {@code amount} into the amount field. */
    public static void type(AppDriver app, String amount) throws Exception {
        ((EditText) app.tap(R.id.et_amount_input)).setText(amount);
        app.waitFor(1);
    }

    @Test
    public void buyReachesItsReceipt() throws Exception {
        AppDriver app = openTrade("demo", R.id.buy_button);
        app.waitForActivity(CryptoBuyController.class, 10);
        System.out.println("BUY: " + app.texts());
        // the loaded screen offers to load again, by its word
        assertEquals("Try again", ((android.widget.TextView) app.tap(R.id.retry_button)).getText().toString());
        app.waitFor(2);
        // it asks for the account again: the checking account
        app.tapRow((androidx.recyclerview.widget.RecyclerView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.checking_accounts_recycler_view), "Everyday Checking *1001");
        app.waitFor(1);
        // under the $10 minimum, then over the checking account's $2,500.00: refused, next disabled
        type(app, "5");
        assertTrue(app.texts().toString(), app.texts().contains("The minimum purchase is $10.00."));
        assertFalse(app.view(R.id.next_button).isEnabled());
        type(app, "3000");
        assertTrue(app.texts().toString(), app.texts().contains("The total is more than the available balance of the checking account."));
        assertFalse(app.view(R.id.next_button).isEnabled());
        // an amount of the user's own: quoted and receipted as sent, 1 % of it the fee, the rest in bitcoin at $100,000.00
        type(app, "212");
        assertFalse(app.texts().toString(), app.texts().contains("The minimum purchase is $10.00."));
        app.tap(R.id.next_button);
        app.waitForActivity(com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController.class, 10);
        app.waitFor(2);
        List<String> shown = app.texts();
        System.out.println("CONFIRM: " + shown);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Buy bitcoin", "0.0020988", "Everyday Checking *1001", "$100,000.00", "$209.88", "$2.12", "$212.00")));
        app.tap(R.id.confirm_button);
        app.waitForActivity(com.banking.obsarix.flow.transactiondetail.controller.CryptoTransactionDetailController.class, 10);
        app.waitFor(2);
        shown = app.texts();
        System.out.println("RECEIPT: " + shown);
        assertTrue(shown.toString(), shown.contains("Purchase complete") && shown.contains("ORD-9001"));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("0.0020988", "$209.88", "$212.00")));
    }
}
