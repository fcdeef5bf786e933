package com.banking.landaro.controllers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Card hub: the More page's card hub row (ONDOT) opens the card hub screen, which fetches the user's card sessions
 * (GetOndotSessionsCommand) and launches the card SDK (a stand-in) with the first one; the SDK
 * hands back its screen, which opens in the card hub detail screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CardHubTest {

    @Test
    public void cardHubFetchesTheCardSessionAndShowsTheCardSdkScreen() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.navigate(StaticNavigationItem.ONDOT.getId());
        LandaRoDetailController detail = app.waitForActivity(LandaRoDetailController.class, 10);

        boolean asked = false;
        boolean answered = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains("RequestUrl") && item.msg.contains("/v1/epoxy/ondot/sessions")) asked = true;
            if (item.msg.contains("Response") && item.msg.contains("demo-subscriber-1")) answered = true;
        }
        assertTrue("card sessions requested", asked);
        assertTrue("card sessions answered", answered);
        // the SDK's screen is attached in the detail screen's container
        assertNotNull(detail.getSupportFragmentManager().findFragmentById(R.id.landaro_fragment));
    }
}
