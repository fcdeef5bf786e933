package com.banking.landaro.controllers;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Card hub: the ONDOT item opens the card hub screen, which fetches the user's card sessions
 * (GetOndotSessionsCommand) and launches the card SDK with the first one, showing its progress
 * meanwhile. (The card SDK, com.beltera.mcs, is a no-op in the app: it never reports back, so its
 * screens do not follow.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CardHubTest {

    @Test
    public void cardHubFetchesTheCardSessionAndWaitsForTheCardSdk() throws Exception {
        AppDriver app = AppDriver.login("demo", "secret", 20);
        app.waitForActivity(PostLoginConditionsActivity.class, 10);
        app.waitFor(1);
        ((View) app.view(R.id.refuse_foreground_location_access_button)).performClick();
        app.waitForActivity(AccountDetailActivity.class, 10);

        NavigationManager.navigateTo((IFSActivityController) app.current,
                new Item(StaticNavigationItem.ONDOT.getId(), StaticNavigationItem.ONDOT.getId(), Item.Type.STANDARD));
        app.waitForActivity(LandaRoController.class, 5);
        app.waitFor(2);

        boolean asked = false;
        boolean answered = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains("RequestUrl") && item.msg.contains("/v1/epoxy/ondot/sessions")) asked = true;
            if (item.msg.contains("Response") && item.msg.contains("demo-subscriber-1")) answered = true;
        }
        assertTrue("card sessions requested", asked);
        assertTrue("card sessions answered", answered);
        // the progress stays while the card SDK runs; no error was shown
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress.isShowing());
        assertTrue(!((LandaRoController) app.current).isFinishing());
    }
}
