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
 * Purchase rewards: after sign-in the demo user's offers are fetched (1020) for its two card accounts; the rewards
 * page lists the chosen account's offers, and tapping a new offer activates it (1021) and opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PurchaseRewardsTest {

    @Test
    public void rewardsListEachCardsOffersAndANewOfferIsActivated() throws Exception {
        AppDriver app = openRewards();

        // the demo's offers come for two card accounts: the account choice shows the first one's offers
        assertEquals("Everyday Checking", ((TextView) app.view(R.id.Txt_AccountName)).getText().toString());
        List<String> merchants = merchants(app.view(R.id.offerlist));
        assertTrue(merchants.toString(), merchants.containsAll(List.of("Harbor Coffee Roasters", "Greenway Grocers")) && merchants.size() == 2);
        // an offer row's words read plainly against the list's background (the list's own, else the window's)
        ListView offers = app.view(R.id.offerlist);
        TextView name = null;
        for (int i = 0; i < offers.getChildCount() && name == null; i++) name = offers.getChildAt(i).findViewById(R.id.txt_offer_name);
        AppDriver.readsOn(name, offers.getBackground() != null ? offers.getBackground() : app.current.getWindow().getDecorView().getBackground());

        app.tap(R.id.spinner_pr_account);
        ListView choice = ((AlertDialog) AppDriver.front(app.current)).getListView();
        List<String> rows = new ArrayList<>(AppDriver.texts(choice));
        rows.removeIf(String::isEmpty);   // the rows' empty account number lines
        assertEquals(List.of("*1234 Everyday Checking", "2 offers", "*5678 Savings", "1 offer"), rows);
        app.tapRow(choice, "*5678 Savings");
        assertEquals("Savings", ((TextView) app.view(R.id.Txt_AccountName)).getText().toString());
        assertEquals(List.of("Lakeside Books"), merchants(app.view(R.id.offerlist)));

        app.tapRow(R.id.offerlist, "Lakeside Books");
        app.waitForActivity(PROfferDetailActivity.class, 5);
        app.waitFor(1);
        assertTrue(AppDriver.requests().toString(), sent("PUT /pr-activateoffer/") && AppDriver.requests().stream().anyMatch(r -> r.contains("/PR-1002/OFFER-601")));
        assertEquals("Lakeside Books", ((TextView) app.view(R.id.txt_merchant_name)).getText().toString());
        assertEquals(View.VISIBLE, ((View) app.view(R.id.txt_offer_added_detail)).getVisibility());
    }

    @Test
    public void aRefusedActivationShowsItsError() throws Exception {
        AppDriver app = openRewards();
        AppDriver.answerFirst("REQUEST PUT */pr-activateoffer/*\nSTATUS 400\nHEADER Content-Type: application/xml\nHEADER intuit_tid: {request:intuit_tid}\nBODY\n"
                + "<Status><errorInfo><errorCode>OFFER_CLOSED</errorCode><errorMessage>This offer can no longer be added.</errorMessage>"
                + "<errorType>USER_ERROR</errorType></errorInfo></Status>\nEND\n");
        app.tapRow(R.id.offerlist, "Harbor Coffee Roasters");
        app.waitFor(2);
        assertTrue(sent("PUT /pr-activateoffer/"));
        // the base handler shows the bank's refusal as other screens do; OK leaves the list with the offer still to add
        AlertDialog refused = (AlertDialog) AppDriver.front(app.current);
        assertEquals(List.of("Sorry", "This offer can no longer be added.", "OK"), AppDriver.texts(refused.getWindow().getDecorView()));
        app.tap(refused.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(app.current instanceof PRListActivity);
        assertEquals(null, AppDriver.front(app.current));
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Harbor Coffee Roasters", "Add to card")));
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

    /** Signs in as the demo user and opens Rewards from the More page. */
    private static AppDriver openRewards() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.waitFor(2);
        ShadowLog.clear();
        app.navigate(StaticNavigationItem.REWARDS.getId());
        app.waitForActivity(PRListActivity.class, 5);
        app.waitFor(2);
        return app;
    }

    /** The merchants of the offers {@code list} shows. */
    private static List<String> merchants(ListView list) {
        List<String> merchants = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof OfferRedemption) merchants.add(((OfferRedemption) o).getMerchantName());
        }
        return merchants;
    }

    private static boolean sent(String prefix) {
        return AppDriver.requests().stream().anyMatch(r -> r.startsWith(prefix));
    }
}
