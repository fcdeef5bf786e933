/*
 * Signs in as the demo user, opens Settings through its navigation item and checks two of its
 * rows. The Quick Balance row must be visible, read its label and open the quick access screen.
 * Turning the remember-device switch off must ask for confirmation with buttons that name their
 * action, and confirming must leave the switch off.
 */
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
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.navigate(StaticNavigationItem.SETTINGS.getId());
        app.waitForActivity(SettingsActivity.class, 5);
        app.waitFor(1);
        TextView quickBalance = app.view(R.id.quick_balance_row);
        assertEquals(View.VISIBLE, quickBalance.getVisibility());
        assertEquals("Quick Balance", quickBalance.getText().toString());
        app.tap(quickBalance);
        app.waitForActivity(QuickAccessActivity.class, 5);
    }

    @Test
    public void forgettingTheDeviceAsksWithButtonsThatSayWhatTheyDo() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.navigate(StaticNavigationItem.SETTINGS.getId());
        app.waitForActivity(SettingsActivity.class, 5);
        app.waitFor(1);
        android.widget.CompoundButton remember = app.view(R.id.remember_device_switch);
        // The switch is made checked first, so the next tap always turns it off, which is the
        // change that brings up the forget-device dialog.
        if (!remember.isChecked()) app.tap(remember);
        app.tap(remember);
        app.waitFor(1);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.List<String> dialog = AppDriver.texts(d.getWindow().getDecorView());
        // Both button labels must be among the dialog's texts, and the whole list is the failure
        // message.
        assertEquals(dialog.toString(), true, dialog.contains("Forget this device") && dialog.contains("Cancel"));
        app.tap(((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        app.waitFor(1);
        // The same switch is read after the positive button, so it has to stay unchecked once the
        // device is forgotten.
        assertEquals(false, remember.isChecked());
    }
}
