package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Authenticator code sign-in with a wrong code: the server refuses it (INVALID_CODE), the code entry screen shows its
 * invalid-code message and stays up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MfaWrongCodeTest {

    @Test
    public void wrongAuthenticatorCodeIsRefused() throws Exception {
        assertRefused("654321");
    }

    @Test
    public void emptyAuthenticatorCodeIsRefused() throws Exception {
        // the blank code goes out as typed (xoauth_totp_code=""), not as a plain poll that signs in
        assertRefused("");
    }

    private static void assertRefused(String code) throws Exception {
        AppDriver app = AppDriver.login("demototp", "secret", 20);
        app.waitForActivity(MFAConfirmIdActivity.class, 10);
        app.waitFor(1);
        android.view.ViewGroup rows = app.view(R.id.number_row_layout);
        app.tap(rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.btn_verify));
        app.waitForActivity(MFAVerifyCodeActivity.class, 10);
        app.waitFor(2);
        ((EditText) app.tap(R.id.edit_code)).setText(code);
        app.tap(R.id.btn_verify_code);
        // the refusal comes back on the NetworkService thread (late on a busy machine); its dialog shows 3 s after it
        for (int i = 0; i < 10 && !shows(ShadowDialog.getLatestDialog(), app.current.getString(R.string.mfa_invalid_code_error_message)); i++) app.waitFor(1);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        String dialog = MfaLoginTest.texts(d.getWindow().getDecorView());
        assertTrue(dialog, dialog.contains(app.current.getString(R.string.mfa_invalid_code_error_message)));
        assertTrue(String.valueOf(app.current), app.current instanceof MFAVerifyCodeActivity);
        assertTrue(app.view(R.id.btn_verify_code).isEnabled());
    }

    private static boolean shows(Dialog d, String text) {
        return d != null && d.isShowing() && MfaLoginTest.texts(d.getWindow().getDecorView()).contains(text);
    }
}
