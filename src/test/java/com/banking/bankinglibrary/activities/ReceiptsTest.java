package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import app.session.SessionManager;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Receipts: the receipts screen asks for the user's receipts identity (1097) and hands it to the
 * receipts SDK (a stand-in that does not start, so its web screen does not follow).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReceiptsTest {

    @Test
    public void receiptsScreenGetsTheUsersReceiptsIdentity() throws Exception {
        AppDriver app = home();
        NavigationManager.navigateTo((IFSActivityController) app.current,
                new Item(StaticNavigationItem.RECEIPTS.getId(), StaticNavigationItem.RECEIPTS.getId(), Item.Type.STANDARD));
        ReceiptsActivity receipts = app.waitForActivity(ReceiptsActivity.class, 5);
        app.waitFor(2);

        Object user = SessionManager.getInstance().getDataContainer(
                com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer.class.getName());
        assertEquals("IU-1", ((com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer) user).getIntegrationUserId());
        // the answer arrived: the error state is hidden
        assertEquals(View.GONE, receipts.getWindow().getDecorView().findViewById(R.id.receipts_error_layout).getVisibility());
    }

    /** Signs in and passes the priming screen to the accounts home. */
    private static AppDriver home() throws Exception {
        AppDriver app = AppDriver.login("demo", "secret", 20);
        app.waitForActivity(PostLoginConditionsActivity.class, 10);
        app.waitFor(1);
        app.view(R.id.refuse_foreground_location_access_button).performClick();
        app.waitForActivity(AccountDetailActivity.class, 10);
        return app;
    }
}
