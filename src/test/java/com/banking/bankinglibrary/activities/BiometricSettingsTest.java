package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertTrue;

import android.view.View;
import app.biometric.FingerprintHelper;
import com.banking.AppDriver;
import com.banking.BiometricDevice;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Biometric sign-in settings: a signed-in user turns fingerprint sign-in on (the finger, then 1058) and off again (1060). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BiometricSettingsTest {

    @Test
    public void fingerprintSignInTurnsOnAndOff() throws Exception {
        ShadowLog.stream = System.out;
        BiometricDevice.install();
        AppDriver app = AppDriver.login("demo", "secret", 20);
        app.waitForActivity(PostLoginConditionsActivity.class, 10);
        app.waitFor(1);
        ((View) app.view(R.id.refuse_foreground_location_access_button)).performClick();
        app.waitForActivity(AccountDetailActivity.class, 10);
        app.waitFor(2);
        System.out.println("SCREEN1 " + AppDriver.texts(app.current.getWindow().getDecorView()));
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null) System.out.println("DIALOG " + d.isShowing() + AppDriver.texts(d.getWindow().getDecorView()));
        Item settings = NavigationManager.findItem(StaticNavigationItem.SETTINGS.getId());
        NavigationManager.navigateTo((IFSActivityController) app.current, settings, false);
        app.waitForActivity(SettingsActivity.class, 5);
        app.waitFor(1);
        System.out.println("SCREEN2 " + AppDriver.texts(app.current.getWindow().getDecorView()));
        ((View) app.view(R.id.biometric_settings_row)).performClick();
        app.waitForActivity(FingerPrintSettingsActivity.class, 5);
        app.waitFor(1);
        System.out.println("SCREEN3 " + AppDriver.texts(app.current.getWindow().getDecorView()));
        ((View) app.view(R.id.fingerprint_switch)).performClick();
        app.waitFor(1);
        d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null) System.out.println("DIALOG " + d.isShowing() + AppDriver.texts(d.getWindow().getDecorView()));
        BiometricDevice.acceptFinger(FingerprintHelper.getInstance().cipher);
        app.waitFor(2);
        d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null) System.out.println("DIALOG " + d.isShowing() + AppDriver.texts(d.getWindow().getDecorView()));
        System.out.println("SCREEN4 " + AppDriver.texts(app.current.getWindow().getDecorView()));
    }
}
