package com.banking.obsarix.flow.sell.controller;



import com.banking.nydig.flow.trade.controller.CryptoTradeController;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Selling bitcoin from the trade hub: amount, quote, confirmation, receipt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SellTest {

    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    @Test
    public void sellReachesItsReceipt() throws Exception {
        AppDriver app = AppDriver.login("demo", "secret", 20);
        Item item = NavigationManager.INSTANCE.findItem("crypto");
        if (item == null) item = new Item("crypto", "crypto", Item.Type.STANDARD);
        NavigationManager.INSTANCE.navigateTo((IFSActivityController) app.current, item, false);
        CryptoTradeController hub = app.waitForActivity(CryptoTradeController.class, 10);
        app.waitFor(4);
        hub.findViewById(com.banking.nydig.R.id.sell_button).performClick();
        android.app.Activity buy = app.waitForActivity(com.banking.obsarix.flow.sell.controller.CryptoSellController.class, 10);
        app.waitFor(2);
        System.out.println("BUY: " + texts(buy.getWindow().getDecorView(), new ArrayList<>()));
        ((android.widget.EditText) buy.findViewById(com.banking.nydig.R.id.et_amount_input)).setText("50");
        buy.findViewById(com.banking.nydig.R.id.next_button).performClick();
        android.app.Activity confirm = app.waitForActivity(com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController.class, 10);
        app.waitFor(2);
        List<String> shown = texts(confirm.getWindow().getDecorView(), new ArrayList<>());
        System.out.println("CONFIRM: " + shown);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Sell bitcoin", "0.0005", "Net proceeds")));
        confirm.findViewById(com.banking.nydig.R.id.confirm_button).performClick();
        android.app.Activity receipt = app.waitForActivity(com.banking.obsarix.flow.transactiondetail.controller.CryptoTransactionDetailController.class, 10);
        app.waitFor(2);
        shown = texts(receipt.getWindow().getDecorView(), new ArrayList<>());
        System.out.println("RECEIPT: " + shown);
        assertTrue(shown.toString(), shown.contains("Sale complete") && shown.contains("ORD-9002"));
    }
}
