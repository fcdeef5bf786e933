package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertTrue;

import android.view.View;
import app.biometric.FingerprintHelper;
import com.banking.AppDriver;
import com.banking.BiometricDevice;
import com.banking.bankinglibrary.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBiometricPrompt;

/**
 * Fingerprint sign-in: a user who turned it on in the settings signs in next time from the login screen with a
 * finger on the sensor (the credential kept in the fingerprint vault goes out, NS 1059) and reaches the accounts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BiometricLoginTest {

    @Test
    public void fingerprintSignsIn() throws Exception {
        AppDriver app = BiometricSettingsTest.turnOnFingerprint();
        app.tapMenu(R.id.app_header_logout);
        app.waitForActivity(XSellActivity.class, 5);
        app.tap(R.id.closeButtonImageView);
        app.waitForActivity(LoginActivity.class, 10);
        app.waitFor(2);

        // the login screen offers the fingerprint; a touch opens the prompt and the finger signs in
        View fingerprint = app.view(R.id.biometric_login_page_icon);
        assertTrue(fingerprint.isShown());
        List<String> login = AppDriver.texts(fingerprint);
        assertTrue(login.toString(), login.contains(app.current.getString(R.string.login_page_fingerprint_unlock_text)));
        app.tap(fingerprint);
        app.waitFor(1);
        assertTrue(ShadowBiometricPrompt.getCurrentPrompt() != null);
        BiometricDevice.acceptFinger(FingerprintHelper.getInstance().cipher);
        // the marketing pushes declined at the first sign-in: no priming again, straight to the accounts
        app.waitForActivity(AccountDetailActivity.class, 15);
        app.waitFor(2);
        List<String> screen = AppDriver.texts(app.current.getWindow().getDecorView());
        assertTrue(screen.toString(), screen.contains("EVERYDAY CHECKING *1234"));
    }
}
