package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Switch user: once a consumer and a business user have signed in on this device with "Save User ID" on, the login
 * screen offers both; the chosen one fills the user id and signs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SwitchUserTest {

    @Test
    public void usersSavedAtSignInAreOfferedAndTheChosenOneSignsIn() throws Exception {
        // a consumer and a business user each signed in on this device with "Save User ID" on
        signInSavingUserId("demo");
        signInSavingUserId("demobiz");
        AppDriver app = AppDriver.launch();
        app.waitForActivity(LoginActivity.class, 15);
        app.waitFor(1);
        Dialog sheet = ShadowDialog.getLatestDialog();
        Button retail = sheet.findViewById(R.id.retail_user);
        assertEquals("demo", retail.getText().toString());
        assertEquals("demobiz", ((Button) sheet.findViewById(R.id.business_user)).getText().toString());
        app.tap(retail);
        app.waitFor(1);
        assertEquals("demo", ((TextView) app.view(R.id.Edt_UserId)).getText().toString());
        ((TextView) app.view(R.id.Edt_Password)).setText("secret");
        app.tap(R.id.Btn_Login);
        app.waitForActivity(PostLoginConditionsActivity.class, 20);
    }

    /** Starts the app and signs in as {@code userId} with "Save User ID" on (tapped on where it is off). */
    static void signInSavingUserId(String userId) throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitForActivity(LoginActivity.class, 15);
        app.waitFor(1);
        // the remembered user id shows masked: it is cleared before another is typed
        ((TextView) app.view(R.id.Edt_UserId)).setText("");
        ((TextView) app.view(R.id.Edt_UserId)).setText(userId);
        ((TextView) app.view(R.id.Edt_Password)).setText("secret");
        if (!((android.widget.CompoundButton) app.view(R.id.login_save_userid_switch)).isChecked()) app.tap(R.id.login_save_userid_switch);
        app.tap(R.id.Btn_Login);
        // signed in: the login screen has gone (to the post-login questions or, where none are left, the accounts)
        for (int i = 0; i < 40 && app.current instanceof LoginActivity; i++) app.waitFor(1);
        assertFalse(String.valueOf(app.current), app.current instanceof LoginActivity);
    }
}
