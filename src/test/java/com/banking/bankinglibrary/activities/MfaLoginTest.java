package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Second-factor sign-in: a demo user asked for a code picks a number, is texted and reaches the accounts; a user with
 * an authenticator app is offered its code entry instead; a user with no number on file adds one, which is checked first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MfaLoginTest {

    @Test
    public void textedCodeSignsIn() throws Exception {
        AppDriver app = AppDriver.login("demomfa", "secret", 20);
        app.waitForActivity(MFAConfirmIdActivity.class, 10);
        app.waitFor(1);
        String screen = texts(app.current.getWindow().getDecorView());
        assertTrue(screen, screen.contains("(555) 123-4567"));
        app.tap(R.id.btn_txtme);
        // the code goes out (NS 1027), the poll screen waits for the answer (1028) and the sign-in completes
        app.waitForActivity(MFAPollStatusActivity.class, 10);
        screen = texts(app.current.getWindow().getDecorView());
        assertTrue(screen, screen.contains("5551234567"));
        app.waitForActivity(PostLoginConditionsActivity.class, 10);
        app.waitFor(1);
        app.tap(R.id.refuse_foreground_location_access_button);
        app.waitForActivity(AccountDetailActivity.class, 10);
        app.waitFor(2);
        screen = texts(app.current.getWindow().getDecorView());
        assertTrue(screen, screen.contains("EVERYDAY CHECKING *1234"));
    }

    @Test
    public void authenticatorCodeSignsIn() throws Exception {
        AppDriver app = AppDriver.login("demototp", "secret", 20);
        app.waitForActivity(MFAConfirmIdActivity.class, 10);
        app.waitFor(1);
        // a user with an authenticator app (a TOTP token) is offered its code besides the numbers
        String screen = texts(app.current.getWindow().getDecorView());
        assertTrue(screen, screen.contains(app.current.getString(R.string.mfa_totp_text)));
        android.view.ViewGroup rows = app.view(R.id.number_row_layout);
        app.tap(rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.btn_verify));
        app.waitForActivity(MFAVerifyCodeActivity.class, 10);
        app.waitFor(2);
        assertTrue(app.view(R.id.edit_code).isShown());
        // the code from the app is accepted (1028) and the sign-in completes
        ((android.widget.EditText) app.tap(R.id.edit_code)).setText("123456");
        app.tap(R.id.btn_verify_code);
        app.waitForActivity(PostLoginConditionsActivity.class, 15);
    }

    @Test
    public void noNumberOnFileAsksForOneAndChecksIt() throws Exception {
        AppDriver app = AppDriver.login("demomfanew", "secret", 20);
        app.waitForActivity(MFAAddChannelActivity.class, 10);
        app.waitFor(1);
        // the footer names the number to text STOP or HELP to
        String footer = ((TextView) app.view(R.id.web_footer_info)).getText().toString();
        assertTrue(footer, footer.contains("Text STOP to 800-555-0199 to stop texts, or HELP to 800-555-0199 for help."));
        // the "+1" list's rows, the chosen one (United States) and the next, read against their own fills, and choosing one closes the list
        app.tap(R.id.button_country_code_selector);
        app.waitFor(1);
        for (int i = 0; i < 2; i++) {
            View row = ((ViewGroup) app.view(R.id.country_code_list)).getChildAt(i);
            TextView name = row.findViewById(R.id.country_name);
            assertTrue(name.getText().toString(), i > 0 || name.getText().toString().equals("United States"));
            AppDriver.readsOn(name, row.getBackground());
        }
        app.tapRow(R.id.country_code_list, "United States");
        app.waitFor(1);
        // no number typed: the invalid-number message
        app.tap(R.id.btn_textme);
        app.waitFor(1);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        String dialog = texts(d.getWindow().getDecorView());
        assertTrue(dialog, dialog.contains(app.current.getString(R.string.mfa_alert_invalid_number)));
        d.dismiss();
        // the field shows the number as it formats it while typed
        ((android.widget.EditText) app.tap(R.id.edt_mobile_number)).setText("(617) 555-0123");
        app.tap(R.id.btn_textme);
        // the number goes out (NS 1026), then the same poll as a number on file, and the sign-in completes
        app.waitForActivity(PostLoginConditionsActivity.class, 15);
    }

    @Test
    public void cantAccessShowsTheBanksNumberAndBackStartsOver() throws Exception {
        AppDriver app = AppDriver.login("demomfa", "secret", 20);
        app.waitForActivity(MFAConfirmIdActivity.class, 10);
        app.waitFor(1);
        app.tap(R.id.btn_cant_access);
        app.waitForActivity(MFASecurityInfoActivity.class, 10);
        app.waitFor(1);
        String screen = texts(app.current.getWindow().getDecorView());
        assertTrue(screen, screen.contains(app.current.getString(R.string.mfa_cant_access_info)) && screen.contains("555"));
        // back asks whether to start over (dialog 113); starting over leaves for the login screen
        app.current.onBackPressed();
        app.waitFor(1);
        android.widget.Button startOver = ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(startOver.getText().toString().equals(app.current.getString(R.string.mfa_start_over)));
        app.tap(startOver);
        app.waitForActivity(LoginActivity.class, 10);
    }

    @Test
    public void startOverInTheHeaderLeavesForTheLogin() throws Exception {
        AppDriver app = AppDriver.login("demomfa", "secret", 20);
        app.waitForActivity(MFAConfirmIdActivity.class, 10);
        app.waitFor(1);
        app.tapMenu(R.id.app_header_logout);
        app.waitForActivity(LoginActivity.class, 10);
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.isShown() && v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
