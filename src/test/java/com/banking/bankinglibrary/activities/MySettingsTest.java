/*
 * Walks a signed-in demo session through Robolectric from the settings hub to the web view,
 * checking the row's label and then only the address the web view was last asked to load, not any
 * rendered page content.
 */
package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;
import android.widget.TextView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** My Settings: the settings hub's row (from the user's configuration) opens the settings page in a web view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MySettingsTest {

    @Test
    public void mySettingsRowOpensTheSettingsPage() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.navigate(StaticNavigationItem.SETTINGS.getId());
        app.waitForActivity(SettingsActivity.class, 5);
        app.waitFor(1);
        TextView mySettings = app.view(R.id.my_settings_row);
        assertEquals("My Settings", mySettings.getText().toString());
        app.tap(mySettings);
        app.waitForActivity(MySettingsActivity.class, 5);
        app.waitFor(1);
        WebView page = app.view(R.id.my_settings_web_view);
        // Robolectric's web view shadow records the requested URL without fetching it, so this
        // check needs no server answering at localhost.
        assertEquals("https://localhost/my-settings", Shadows.shadowOf(page).getLastLoadedUrl());
    }
}
