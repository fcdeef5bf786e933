package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.banking.AppDriver;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Business SSO pages: the business payment page opens in the signed-in SSO browser at the FI's page for its app code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BusinessSsoPagesTest {

    @Test
    public void businessPaymentOpensItsSsoPage() throws Exception {
        AppDriver app = AppDriver.login("demo", "secret", 20);
        IFSActivityController home = (IFSActivityController) app.current;
        StaticNavigationItem nav = StaticNavigationItem.BMA_BB_PAYMENT;
        Item item = NavigationManager.findItem(nav.getId());
        NavigationManager.navigateTo(home, item != null ? item : new Item(nav.getId(), nav.getId(), Item.Type.STANDARD));
        Intent sso = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SSOBrowserActivity.class.getName(), sso.getComponent().getClassName());
        assertEquals("https://localhost/app/m?appcode=BBMakeCollectPayment.Page", sso.getStringExtra("KEY_SSO_REQUEST_URL"));
        assertEquals("BBMakeCollectPayment.Page", sso.getStringExtra("KEY_SSO_ID"));
    }
}
