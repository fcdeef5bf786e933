package com.banking.obsarix.flow.sell.controller;



import com.banking.nydig.flow.trade.controller.CryptoTradeController;

import static org.junit.Assert.assertTrue;

import com.banking.AppDriver;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Selling bitcoin from the trade hub: amount, quote, confirmation, receipt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SellTest {

    @Test
    public void sellReachesItsReceipt() throws Exception {
        AppDriver app = AppDriver.login("demo", "secret", 20);
        app.navigate("crypto");
        CryptoTradeController hub = app.waitForActivity(CryptoTradeController.class, 10);
        app.waitFor(4);
        hub.findViewById(com.banking.nydig.R.id.sell_button).performClick();
        android.app.Activity buy = app.waitForActivity(com.banking.obsarix.flow.sell.controller.CryptoSellController.class, 10);
        app.waitFor(2);
        System.out.println("BUY: " + AppDriver.texts(buy.getWindow().getDecorView()));
        ((android.widget.EditText) buy.findViewById(com.banking.nydig.R.id.et_amount_input)).setText("50");
        buy.findViewById(com.banking.nydig.R.id.next_button).performClick();
        android.app.Activity confirm = app.waitForActivity(com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController.class, 10);
        app.waitFor(2);
        List<String> shown = AppDriver.texts(confirm.getWindow().getDecorView());
        System.out.println("CONFIRM: " + shown);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Sell bitcoin", "0.0005", "Net proceeds")));
        confirm.findViewById(com.banking.nydig.R.id.confirm_button).performClick();
        android.app.Activity receipt = app.waitForActivity(com.banking.obsarix.flow.transactiondetail.controller.CryptoTransactionDetailController.class, 10);
        app.waitFor(2);
        shown = AppDriver.texts(receipt.getWindow().getDecorView());
        System.out.println("RECEIPT: " + shown);
        assertTrue(shown.toString(), shown.contains("Sale complete") && shown.contains("ORD-9002"));
    }
}
