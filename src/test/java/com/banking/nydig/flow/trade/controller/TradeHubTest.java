/*
 * Signs in the demo user, opens the crypto hub, and checks its balance and price figures, the
 * History tab's trades and the receipt each history row opens. The device's default time zone is
 * set to UTC for the test, and an @After hook puts the captured zone back, so later tests in the
 * same JVM are not affected. Texts are polled with up to 20 one-second waits because the screens
 * fill in after they open.
 */
package com.banking.nydig.flow.trade.controller;

import static org.junit.Assert.assertTrue;

import com.banking.AppDriver;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The crypto trade hub, opened from the navigation's crypto item after a demo login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TradeHubTest {

    /**
     * Captured when the test instance is created, before the test changes the default.
     */
    private final java.util.TimeZone deviceZone = java.util.TimeZone.getDefault();

    @org.junit.After
    public void restoreDeviceZone() {
        // JUnit runs @After even when an assertion fails, so the zone is always restored.
        java.util.TimeZone.setDefault(deviceZone);
    }

    @Test
    public void hubShowsBalancePriceAndHistory() throws Exception {
        // the device is set to a zone other than New York; the rows and receipts still read ET
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"));
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.navigate("crypto");
        CryptoTradeController hub = app.waitForActivity(CryptoTradeController.class, 10);
        List<String> hubTexts = java.util.Arrays.asList("Bitcoin balance", "$1,200.00", "0.012 BTC", "$100,000.00", "+3.63%", "Buy", "Sell", "Disclaimer");
        List<String> shown;
        // Polls up to 20 times, waiting one second each time, until every expected text is on
        // screen; running out of tries leaves the assertion below to report the failure.
        for (int i = 0; i < 20 && !(shown = AppDriver.texts(hub.getWindow().getDecorView())).containsAll(hubTexts); i++) app.waitFor(1);
        // Read again after the loop, because when the tries run out the last read came before the
        // final wait.
        shown = AppDriver.texts(hub.getWindow().getDecorView());
        System.out.println("TEXTS: " + shown);
        assertTrue(shown.toString(), shown.containsAll(hubTexts));
        // the History tab lists the trades
        app.tapText("History");
        List<String> trades = java.util.Arrays.asList("$500.00", "0.005 BTC", "$100.00", "0.001 BTC");
        for (int i = 0; i < 20 && !(shown = AppDriver.texts(hub.getWindow().getDecorView())).containsAll(trades); i++) app.waitFor(1);
        System.out.println("TEXTS2: " + shown);
        assertTrue(shown.toString(), shown.containsAll(trades));
        // each row opens its own receipt
        androidx.recyclerview.widget.RecyclerView rows = hub.findViewById(com.banking.nydig.R.id.transactions_list);
        // The first row's time text is kept so that the receipt can be checked against the same
        // value.
        String rowTime = ((android.widget.TextView) rows.getChildAt(0).findViewById(com.banking.nydig.R.id.primary_body)).getText().toString();
        app.tap(rows.getChildAt(0));
        android.app.Activity receipt = app.waitForActivity(com.banking.obsarix.flow.transactiondetail.controller.CryptoTransactionDetailController.class, 10);
        app.waitFor(3);
        shown = AppDriver.texts(receipt.getWindow().getDecorView());
        System.out.println("TEXTS3: " + shown);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Receipt", "0.005", "ORD-7001", "Everyday Checking")));
        // the receipt reads the row's time, its date and time on two lines
        assertTrue(rowTime + " " + shown, shown.contains(rowTime.replace(", 2026 ", ", 2026,\n")));
        // Finishing the receipt returns to the hub, whose list is still held in rows for the
        // second tap.
        receipt.finish();
        app.waitForActivity(CryptoTradeController.class, 5);
        // The second row must open a different receipt, with its own order id, so each row is
        // shown to be tied to its own trade.
        app.tap(rows.getChildAt(1));
        receipt = app.waitForActivity(com.banking.obsarix.flow.transactiondetail.controller.CryptoTransactionDetailController.class, 10);
        app.waitFor(3);
        shown = AppDriver.texts(receipt.getWindow().getDecorView());
        System.out.println("TEXTS4: " + shown);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Receipt", "0.001", "ORD-7002")));
    }
}
