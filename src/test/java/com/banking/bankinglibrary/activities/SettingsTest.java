package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings hub: the signed-in user's settings rows, with the app's version. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {

    @Test
    public void settingsShowTheSignedInRows() throws Exception {
        AppDriver app = AppDriver.login("demo", "secret", 20);
        Item settings = NavigationManager.findItem(StaticNavigationItem.SETTINGS.getId());
        NavigationManager.navigateTo((IFSActivityController) app.current,
                settings != null ? settings : new Item(StaticNavigationItem.SETTINGS.getId(), StaticNavigationItem.SETTINGS.getId(), Item.Type.STANDARD));
        app.waitForActivity(SettingsActivity.class, 5);
        app.waitFor(1);
        assertEquals(Utils.getAppVersionName(), ((TextView) app.view(R.id.app_version_value)).getText().toString());
        assertFalse(((TextView) app.view(R.id.user_last_login_value)).getText().toString().isEmpty());
        assertEquals(View.VISIBLE, app.view(R.id.user_last_login_row).getVisibility());
    }
}
