package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings hub: the signed-in user's settings rows; a row opens its settings screen (quick balance). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {

    @Test
    public void settingsShowTheSignedInRows() throws Exception {
        AppDriver app = AppDriver.login("demo", "secret", 20);
        app.navigate(StaticNavigationItem.SETTINGS.getId());
        app.waitForActivity(SettingsActivity.class, 5);
        app.waitFor(1);
        TextView quickBalance = app.view(R.id.quick_balance_row);
        assertEquals(View.VISIBLE, quickBalance.getVisibility());
        assertEquals("Quick Balance", quickBalance.getText().toString());
        quickBalance.performClick();
        app.waitForActivity(QuickAccessActivity.class, 5);
    }
}
