package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;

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
 * screen offers both at every start and after each logout; the chosen one fills the user id and signs in, and both
 * stay offered. A consumer who signs in after the business user in the same run sees only its own accounts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SwitchUserTest {

    @Test
    public void usersSavedAtSignInStayOfferedAndEachSignsInFromTheChooserAgain() throws Exception {
        // a consumer and then a business user each signed in on this device with "Save User ID" on
        signInSavingUserId("demo");
        signInSavingUserId("demobiz");
        // each start and each logout offers both, whichever signed in last (the business user signs in again as the
        // business app); in one run, the consumer after the business user sees only its own accounts
        AppDriver app = start();
        for (String user : new String[] {"demobiz", "demo", "demobiz", "demo", "demobiz", "demo"}) {
            Dialog sheet = ShadowDialog.getLatestDialog();
            Button retail = sheet.findViewById(R.id.retail_user);
            assertEquals("demo", retail.getText().toString());
            assertEquals("demobiz", ((Button) sheet.findViewById(R.id.business_user)).getText().toString());
            app.tap(user.equals("demo") ? retail : sheet.findViewById(R.id.business_user));
            signInAndLogOut(app, user);
        }
    }

    private static AppDriver start() throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitForActivity(LoginActivity.class, 15);
        app.waitFor(1);
        return app;
    }

    /** Starts the app and signs in as {@code userId} with "Save User ID" on (tapped on where it is off), then logs out. */
    static void signInSavingUserId(String userId) throws Exception {
        AppDriver app = start();
        // the remembered user id shows masked: it is cleared before another is typed
        ((TextView) app.tap(R.id.Edt_UserId)).setText("");
        ((TextView) app.view(R.id.Edt_UserId)).setText(userId);
        if (!((android.widget.CompoundButton) app.view(R.id.login_save_userid_switch)).isChecked()) app.tap(R.id.login_save_userid_switch);
        signInAndLogOut(app, userId);
    }

    /** Types the password, presses Log In, passes the post-login questions to the accounts of {@code userId}, logs out. */
    private static void signInAndLogOut(AppDriver app, String userId) throws Exception {
        ((TextView) app.tap(R.id.Edt_Password)).setText("secret");
        app.tap(R.id.Btn_Login);
        for (int i = 0; i < 40 && app.current instanceof LoginActivity; i++) app.waitFor(1);
        // a first sign-in of the consumer asks about location (not now); the business user has no questions
        app.waitFor(1);
        if (app.view(R.id.refuse_foreground_location_access_button) != null) app.tap(R.id.refuse_foreground_location_access_button);
        app.waitForActivity(AccountDetailActivity.class, 20);
        app.refuseUnlock();
        // the business user's accounts are those of a tax id (a consumer's, also one after the business user, are not)
        assertEquals(app.texts().toString(), userId.equals("demobiz"), app.texts().contains("Harbor Supply Co"));
        app.tapMenu(R.id.app_header_logout);
        app.waitForActivity(XSellActivity.class, 5);
        app.tap(R.id.closeButtonImageView);
        app.waitForActivity(LoginActivity.class, 10);
    }
}
