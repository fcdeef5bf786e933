package com.banking.obsarix.flow.sell.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import com.banking.AppDriver;
import com.banking.nydig.R;
import com.banking.obsarix.flow.buy.controller.BuyTest;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Selling bitcoin from the trade hub: the balance above the form, Sell disabled at 0, the sell-all offer, amount, quote, confirmation, receipt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SellTest {

    @Test
    public void sellReachesItsReceipt() throws Exception {
        AppDriver app = BuyTest.openTrade("demo", R.id.sell_button);
        app.waitForActivity(CryptoSellController.class, 10);
        List<String> form = app.texts();
        System.out.println("SELL: " + form);
        // the loaded balance, not the empty default
        assertTrue(form.toString(), form.contains("$1,200.00") && !form.contains("$0.00"));
        // nothing to sell at 0: Sell stays disabled
        BuyTest.type(app, "0");
        assertFalse(app.view(R.id.next_button).isEnabled());
        // almost all of it: the sell-all offer, which the user declines
        BuyTest.type(app, "1200");
        app.tap(R.id.next_button);
        app.waitFor(2);
        Dialog offer = ShadowDialog.getLatestDialog();
        List<String> said = AppDriver.texts(offer.getWindow().getDecorView());
        assertTrue(said.toString(), said.contains("Sell all") && said.contains("Cancel"));
        app.tap(offer.findViewById(com.banking.bankinglibrary.R.id.dialog_secondary_button));
        app.waitFor(1);
        // an amount of the user's own: quoted and receipted as sent, its net proceeds 1 % less
        BuyTest.type(app, "37");
        app.tap(R.id.next_button);
        app.waitForActivity(com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController.class, 10);
        app.waitFor(2);
        List<String> shown = app.texts();
        System.out.println("CONFIRM: " + shown);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Sell bitcoin", "0.00037", "$37.00", "$0.37")));
        assertEquals(shown.toString(), "$36.63", shown.get(shown.indexOf("Net proceeds") + 1));
        app.tap(R.id.confirm_button);
        app.waitForActivity(com.banking.obsarix.flow.transactiondetail.controller.CryptoTransactionDetailController.class, 10);
        app.waitFor(2);
        shown = app.texts();
        System.out.println("RECEIPT: " + shown);
        assertTrue(shown.toString(), shown.contains("Sale complete") && shown.contains("ORD-9002") && shown.contains("0.00037"));
        // the sale's proceeds before the fee, then the net proceeds
        assertEquals(shown.toString(), "$37.00", shown.get(shown.indexOf("Sale proceeds") + 1));
        assertEquals(shown.toString(), "$36.63", shown.get(shown.indexOf("Net proceeds") + 1));
        // on to the person's accounts
        app.tapText("Go to accounts");
        app.waitForActivity(com.banking.home.controllers.HomePageController.class, 10);
        app.waitFor(2);
        shown = app.texts();
        assertTrue(shown.toString(), shown.contains("Everyday Checking *1234") && shown.contains("$2,450.00"));
        // its title reads on its bar, its Logout has a picture in the title's colour, beside the title
        androidx.appcompat.widget.Toolbar bar = app.view(R.id.toolbar);
        android.widget.ImageView logout = bar.findViewById(R.id.toolbar_action_icon);
        AppDriver.barReads(bar, "Accounts", logout.getColorFilter());
        assertTrue(logout.getDrawable() != null);
        AppDriver.apart(bar.findViewById(R.id.toolbar_title), logout);
        // the checking card shows its transactions
        app.tapText("Everyday Checking *1234");
        app.waitFor(4);
        assertTrue(app.texts().toString(), app.texts().contains("Grocery Mart"));
        // at once, over the cards: its first transaction on the screen as laid out, not below the fold; Back closes it
        assertTrue(app.view(R.id.txt_description).getGlobalVisibleRect(new android.graphics.Rect()));
        app.back();
        assertFalse(app.texts().contains("Grocery Mart"));
        // pressed again, it shows them again; so does Savings, each closed by Back
        app.tapText("Everyday Checking *1234");
        app.waitFor(4);
        assertTrue(app.texts().toString(), app.texts().contains("Grocery Mart"));
        app.back();
        app.tapText("1 more");
        app.waitFor(1);
        app.tapText("Savings *5678");
        app.waitFor(4);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("SAVINGS *5678", "No transaction found")));
        app.back();
        // its Logout asks first, and so does Back on the bare page; No stays, Yes logs out
        for (int answer : new int[] {android.content.DialogInterface.BUTTON_NEGATIVE, android.content.DialogInterface.BUTTON_POSITIVE}) {
            if (answer == android.content.DialogInterface.BUTTON_NEGATIVE) app.tap(logout); else app.back();
            app.waitFor(1);
            Dialog asked = AppDriver.front(app.current);
            assertTrue(asked != null && AppDriver.texts(asked.getWindow().getDecorView()).contains("Are you sure you want to log out?"));
            app.tap(((android.app.AlertDialog) asked).getButton(answer));
            app.waitFor(1);
            if (answer == android.content.DialogInterface.BUTTON_NEGATIVE) assertTrue(app.texts().toString(), app.texts().contains("Everyday Checking *1234") && !asked.isShowing());
        }
        app.waitForActivity(com.banking.bankinglibrary.activities.XSellActivity.class, 10);
    }
}
