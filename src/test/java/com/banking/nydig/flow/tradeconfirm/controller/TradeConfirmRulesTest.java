/*
 * Goes from the crypto hub to the buy screen, picks the $50.00 Bills Checking account in the
 * selector dialog, enters 100 and expects the review screen to show the over-balance refusal. It
 * then waits past the quote's lifetime and expects the expired text with the confirm button
 * hidden. After a refresh it expects a valid quote and the confirm button back. Fixed waits give
 * each screen time to load before the next tap.
 */
package com.banking.nydig.flow.tradeconfirm.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import com.banking.obsarix.flow.buy.controller.CryptoBuyController;

import com.banking.nydig.flow.trade.controller.CryptoTradeController;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.banking.AppDriver;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The review screen's rules: a purchase above the paying account's balance is refused; an expired quote is refreshed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TradeConfirmRulesTest {

    @Test
    public void purchaseAboveTheBalanceIsRefusedAndAnExpiredQuoteRefreshes() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.navigate("crypto");
        CryptoTradeController hub = app.waitForActivity(CryptoTradeController.class, 10);
        // Gives the hub time to load before the buy button is tapped.
        app.waitFor(4);
        app.tap(com.banking.nydig.R.id.buy_button);
        CryptoBuyController buy = app.waitForActivity(CryptoBuyController.class, 10);
        app.waitFor(2);
        // pay from "Bills Checking" ($50.00), picked in the account selector
        app.tap(com.banking.nydig.R.id.checking_account_section);
        app.waitFor(1);
        // The selector is a DialogFragment found by its tag; its RecyclerView lives in the
        // dialog's window, not the activity's, so it is looked up through getDialog.
        androidx.fragment.app.DialogFragment selector = (androidx.fragment.app.DialogFragment)
                buy.getSupportFragmentManager().findFragmentByTag("CHECKING_ACCOUNT_SELECTOR_DIALOG_TAG");
        androidx.recyclerview.widget.RecyclerView accounts = selector.getDialog().findViewById(com.banking.nydig.R.id.checking_accounts_recycler_view);
        app.tapRow(accounts, "Bills Checking");
        app.waitFor(1);
        System.out.println("BUY: " + AppDriver.texts(buy.getWindow().getDecorView()));
        ((android.widget.EditText) app.tap(com.banking.nydig.R.id.et_amount_input)).setText("100");
        app.tap(com.banking.nydig.R.id.next_button);
        CryptoTradeConfirmController confirm = app.waitForActivity(CryptoTradeConfirmController.class, 10);
        app.waitFor(2);
        List<String> shown = AppDriver.texts(confirm.getWindow().getDecorView());
        System.out.println("CONFIRM: " + shown);
        // The review screen still opens for an amount over the balance, and the refusal appears
        // there as text.
        assertTrue(shown.toString(), shown.contains("The total is more than the available balance of the checking account."));
        // the 30-second quote runs out: confirming is withdrawn, a refresh asks for a new quote
        app.waitFor(32);
        // The same TextView is read both before and after the refresh.
        android.widget.TextView quote = confirm.findViewById(com.banking.nydig.R.id.quote_text);
        System.out.println("EXPIRED: " + AppDriver.texts(confirm.getWindow().getDecorView()));
        assertEquals("This quote has expired. Refresh it to get a new price.", quote.getText().toString());
        // isShown is false when the view or any of its ancestors is not visible.
        assertFalse(confirm.findViewById(com.banking.nydig.R.id.confirm_button).isShown());
        app.tap(com.banking.nydig.R.id.refresh_button);
        app.waitFor(2);
        System.out.println("REFRESHED: " + AppDriver.texts(confirm.getWindow().getDecorView()));
        // Only the start of the text is checked; whatever follows the prefix is not compared.
        assertTrue(quote.getText().toString(), quote.getText().toString().startsWith("Quote valid for"));
        assertTrue(confirm.findViewById(com.banking.nydig.R.id.confirm_button).isShown());
    }
}
