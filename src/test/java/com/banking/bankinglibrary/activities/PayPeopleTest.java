package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Pay people (P2P): the menu entry opens the P2P screen of a registered demo user with its pay and activity tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayPeopleTest {

    @Test
    public void payPeopleOpensWithItsTabs() throws Exception {
        AppDriver app = AppDriver.login("demo", "secret", 20);
        app.waitFor(3);
        // the user lets the app read the device's contacts
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        NavigationManager.navigateTo((IFSActivityController) app.current, new Item("P2P", "P2P", Item.Type.STANDARD));
        app.waitForActivity(P2PActivity.class, 15);
        app.waitFor(8);
        assertTrue(app.current instanceof P2PActivity);
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains(app.current.getString(R.string.p2p_pay_tab_label)));
        assertTrue(shown.toString(), shown.contains(app.current.getString(R.string.p2p_activities_tab_label)));
    }
}
