package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.useroffers.OfferRedemption;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Purchase rewards: after sign-in the demo user's offers are fetched (1020); the rewards page lists them for the
 * checking account, and tapping a new offer activates it (1021) and opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PurchaseRewardsTest {

    @Test
    public void rewardsListTheOffersAndANewOfferIsActivated() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.waitFor(2);
        ShadowLog.clear();
        app.navigate(StaticNavigationItem.REWARDS.getId());
        app.waitForActivity(PRListActivity.class, 5);
        app.waitFor(2);

        ListView list = app.view(R.id.offerlist);
        List<String> merchants = new ArrayList<>();
        int coffee = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof OfferRedemption) {
                merchants.add(((OfferRedemption) o).getMerchantName());
                if ("Harbor Coffee Roasters".equals(((OfferRedemption) o).getMerchantName())) coffee = i;
            }
        }
        assertTrue(merchants.toString(), merchants.contains("Greenway Grocers") && coffee > 0);
        assertEquals("Everyday Checking", ((TextView) app.view(R.id.pr_single_account)).getText().toString());

        app.tapRow(list, "Harbor Coffee Roasters");
        app.waitForActivity(PROfferDetailActivity.class, 5);
        app.waitFor(1);
        assertTrue(sent("PUT /pr-activateoffer/") || sent("POST /pr-activateoffer/"));
        assertEquals("Harbor Coffee Roasters", ((TextView) app.view(R.id.txt_merchant_name)).getText().toString());
        assertEquals(View.VISIBLE, ((View) app.view(R.id.txt_offer_added_detail)).getVisibility());
    }

    @Test
    public void rewardsWhoseOffersFailedSaySoAndOkLeadsHome() throws Exception {
        AppDriver app = AppDriver.login("demo", "secret", 0);
        // the bank's server fails the offers request the sign-in sends
        AppDriver.answerFirst("REQUEST GET */pr-getuseroffers/*\nSTATUS 500\nHEADER intuit_tid: {request:intuit_tid}\n");
        app.passPriming().refuseUnlock().waitFor(2);
        app.navigate(StaticNavigationItem.REWARDS.getId());
        app.waitForActivity(PRListActivity.class, 5);
        app.waitFor(1);
        app.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        app.waitForActivity(AccountDetailActivity.class, 5);
    }

    private static boolean sent(String prefix) {
        return AppDriver.requests().stream().anyMatch(r -> r.startsWith(prefix));
    }
}
