package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;
import app.banking.AndroidIdCipher;
import app.banking.PrefsStore;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Switch user: on a device that remembers a consumer and a business user, the login screen offers both; the chosen
 * one fills the user id and signs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SwitchUserTest {

    @Test
    public void chosenSavedUserSignsIn() throws Exception {
        // the device's state after earlier sign-ins that saved both users (keyed with the device's id, as AppDriver sets it)
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        AndroidIdCipher.storeEncrypted(androidx.media.a_2.j0(false), "demo");
        AndroidIdCipher.storeEncrypted(androidx.media.a_2.j0(true), "demobiz");
        PrefsStore.putBoolean(androidx.media.a_2.e0(false), true);
        PrefsStore.putBoolean(androidx.media.a_2.e0(true), true);
        AppDriver app = AppDriver.launch();
        app.waitForActivity(LoginActivity.class, 15);
        app.waitFor(1);
        Dialog sheet = ShadowDialog.getLatestDialog();
        Button retail = sheet.findViewById(R.id.retail_user);
        assertEquals("demo", retail.getText().toString());
        assertEquals("demobiz", ((Button) sheet.findViewById(R.id.business_user)).getText().toString());
        retail.performClick();
        app.waitFor(1);
        assertEquals("demo", ((TextView) app.view(R.id.Edt_UserId)).getText().toString());
        ((TextView) app.view(R.id.Edt_Password)).setText("secret");
        app.view(R.id.Btn_Login).performClick();
        app.waitForActivity(PostLoginConditionsActivity.class, 20);
    }
}
