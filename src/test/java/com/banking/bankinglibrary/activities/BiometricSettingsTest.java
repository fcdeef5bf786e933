package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import app.biometric.FingerprintHelper;
import com.banking.AppDriver;
import com.banking.BiometricDevice;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.google.android.material.switchmaterial.SwitchMaterial;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBiometricPrompt;

/**
 * Fingerprint sign-in settings (from Settings): a signed-in user on a phone with a fingerprint turns fingerprint
 * sign-in on (the finger on the sensor, then the credential registered with the bank, NS 1058) and off again. The
 * first sign-in's offer opens the same settings from its Learn More.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BiometricSettingsTest {

    @Test
    public void fingerprintSignInTurnsOnAndOff() throws Exception {
        AppDriver app = turnOnFingerprint();
        SwitchMaterial onOff = app.view(R.id.fingerprint_switch);
        assertTrue(onOff.isChecked());

        // turned off again (signed in with the password): the biometric data on the device is cleared, the switch
        // stays off and the login screen no longer offers the fingerprint
        app.tap(onOff);
        app.waitFor(1);
        assertFalse(onOff.isChecked());
        app.tapMenu(R.id.app_header_logout);
        app.waitForActivity(XSellActivity.class, 5);
        app.tap(R.id.closeButtonImageView);
        app.waitForActivity(LoginActivity.class, 10);
        app.waitFor(1);
        assertFalse(app.view(R.id.biometric_login_page_icon).isShown());
    }

    @Test
    public void deviceNotRegisteredWithTheBankCannotTurnItOn() throws Exception {
        // a sign-in without the second factor leaves this device without the bank's consumer key, which fingerprint
        // sign-in keeps: the finger is read but the enrolment stops with its error and nothing goes to the bank
        BiometricDevice.install();
        AppDriver app = AppDriver.login("demo", "secret", 20).passPriming();
        app.waitFor(2);
        // the first sign-in's offer (Use Fingerprint Unlock?): its Learn More opens the fingerprint settings
        android.widget.Button learnMore = ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Learn More", learnMore.getText().toString());
        app.tap(learnMore);
        app.waitForActivity(FingerPrintSettingsActivity.class, 5);
        app.waitFor(1);
        app.tap(R.id.fingerprint_switch);
        app.waitFor(1);
        BiometricDevice.acceptFinger(FingerprintHelper.getInstance().cipher);
        app.waitFor(2);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        List<String> dialog = AppDriver.texts(d.getWindow().getDecorView());
        assertTrue(dialog.toString(), dialog.contains(app.current.getString(R.string.fingerprint_enrollment_error)));
        app.tap(((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        app.waitFor(1);
        assertFalse(((SwitchMaterial) app.view(R.id.fingerprint_switch)).isChecked());
    }

    /**
     * Signs in (the texted second factor registers this device with the bank), opens Settings, then the fingerprint
     * settings, and turns fingerprint sign-in on with a finger on the sensor.
     */
    static AppDriver turnOnFingerprint() throws Exception {
        BiometricDevice.install();
        AppDriver app = AppDriver.login("demomfa", "secret", 20);
        app.waitForActivity(MFAConfirmIdActivity.class, 10);
        app.waitFor(1);
        app.tap(R.id.btn_txtme);
        app.waitForActivity(PostLoginConditionsActivity.class, 20);
        app.passPriming().refuseUnlock();
        app.waitFor(2);
        app.navigate(StaticNavigationItem.SETTINGS.getId());
        app.waitForActivity(SettingsActivity.class, 5);
        app.waitFor(1);
        TextView row = app.view(R.id.biometric_settings_row);
        assertEquals("Fingerprint Unlock", row.getText().toString());
        assertEquals(app.current.getString(R.string.fingerprint_off), ((TextView) app.view(R.id.biometric_state)).getText().toString());
        app.tap(row);
        app.waitForActivity(FingerPrintSettingsActivity.class, 5);
        app.waitFor(1);
        assertFalse(((SwitchMaterial) app.view(R.id.fingerprint_switch)).isChecked());
        app.tap(R.id.fingerprint_switch);
        app.waitFor(1);
        // the system's biometric prompt asks for the finger
        assertEquals(app.current.getString(R.string.fingerprint_enroll_prompt_title), ShadowBiometricPrompt.getCurrentPrompt().getTitle().toString());
        BiometricDevice.acceptFinger(FingerprintHelper.getInstance().cipher);
        app.waitFor(3);
        return app;
    }
}
