package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Forced password change: a demo user whose password must be changed gets the change screen at sign-in; the new
 * password is sent only once it meets the bank's rules and its confirmation matches, then the sign-in starts over; a
 * wrong current password is refused with the screen's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PasswordChangeTest {

    @Test
    public void mustChangePasswordOpensTheChangeAndTheNewPasswordSignsIn() throws Exception {
        AppDriver app = AppDriver.login("demochange", "temp1234", 20);
        app.waitForActivity(PasswordResetActivity.class, 10);
        app.waitFor(2);
        // the configuration has answered: no "Please wait" is left in front of the change screen
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.getOwnerActivity() == app.current));
        // the fields say what goes in them and hide what is typed
        EditText current = app.view(R.id.input_current_password);
        assertTrue(current.getHint() != null && (current.getInputType() & android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0);
        Button confirm = app.view(R.id.button_confirm);
        // on arrival nothing is typed: Change Password is disabled, so a press is refused and sends nothing
        assertTrue(assertThrows(AssertionError.class, () -> app.tap(confirm)).getMessage().endsWith(" is not enabled"));
        app.type(R.id.input_current_password, "temp1234", EditorInfo.IME_ACTION_NEXT);
        // empty new password: the change can't be sent
        assertFalse(confirm.isEnabled());
        // the bank's rules show; a new password without a number can't be sent and leaves that rule unticked
        app.type(R.id.input_new_password, "NewSecret#", EditorInfo.IME_ACTION_NEXT);
        app.type(R.id.input_new_password_confirmation, "NewSecret#", EditorInfo.IME_ACTION_DONE);
        assertFalse(confirm.isEnabled());
        android.view.ViewGroup rules = app.view(R.id.passwordRules);
        assertEquals("[At least 8 characters, At least one number, At least one letter]", AppDriver.texts(rules).toString());
        for (int i = 0; i < rules.getChildCount(); i++) {
            AppDriver.seen(rules.getChildAt(i));
            assertEquals(i == 1 ? R.drawable.checkmark_off : R.drawable.checkmark_on,
                    org.robolectric.Shadows.shadowOf(((android.widget.TextView) rules.getChildAt(i)).getCompoundDrawables()[0]).getCreatedFromResId());
        }
        app.type(R.id.input_new_password, "NewSecret#2026", EditorInfo.IME_ACTION_NEXT);
        app.type(R.id.input_new_password_confirmation, "NewSecret#2027", EditorInfo.IME_ACTION_DONE);
        // mismatched confirmation: the change can't be sent
        assertFalse(confirm.isEnabled());
        app.type(R.id.input_new_password_confirmation, "NewSecret#2026", EditorInfo.IME_ACTION_DONE);
        assertTrue(confirm.isEnabled());
        app.tap(confirm);
        // NS 1057, then the sign-in starts over, where the new password lets the user in
        app.waitForActivity(LoginActivity.class, 10);
        app.waitFor(1);
        app.type(R.id.Edt_UserId, "demochange", EditorInfo.IME_ACTION_NEXT);
        app.type(R.id.Edt_Password, "NewSecret#2026", EditorInfo.IME_ACTION_DONE);
        app.tap(R.id.Btn_Login);
        app.waitForActivity(PostLoginConditionsActivity.class, 20);
    }

    @Test
    public void wrongCurrentPasswordIsRefusedWithTheMessage() throws Exception {
        AppDriver app = typeOnTheChangeScreen("wrong-temp", "NewSecret#2026", "NewSecret#2026");
        app.tap(R.id.button_confirm);
        // the bank refuses the change (NS 1057): the fields are cleared and the message shows
        app.waitFor(2);
        assertTrue(app.current instanceof PasswordResetActivity);
        assertEquals("", ((EditText) app.view(R.id.input_current_password)).getText().toString());
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        String dialog = AppDriver.texts(d.getWindow().getDecorView()).toString();
        assertTrue(dialog, dialog.contains(app.current.getString(R.string.change_password_generic_error)));
    }

    /** The passwords typed on the change screen are not kept in the state the device saves for the screen (as on rotation or going to the background). */
    @Test
    public void typedPasswordsAreNotKeptInTheSavedState() throws Exception {
        AppDriver app = typeOnTheChangeScreen("temp1234", "NewSecret#2026", "NewSecret#2027");
        // the device saves the screen's state, as it does before it may destroy it
        android.os.Bundle saved = new android.os.Bundle();
        for (org.robolectric.android.controller.ActivityController<? extends android.app.Activity> c : app.stack) {
            if (c.get() == app.current) c.saveInstanceState(saved);
        }
        assertFalse(saved.isEmpty());
        android.os.Parcel parcel = android.os.Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        String state = new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1) + new String(bytes, java.nio.charset.StandardCharsets.UTF_16LE);
        for (String typed : new String[] {"temp1234", "NewSecret#2026", "NewSecret#2027"}) {
            assertFalse(typed + " is in the saved state", state.contains(typed));
        }
    }

    /** Signs in as the user who must change the password and types the three fields of the change screen. */
    private static AppDriver typeOnTheChangeScreen(String current, String newPassword, String confirmation) throws Exception {
        AppDriver app = AppDriver.login("demochange", "temp1234", 20);
        app.waitForActivity(PasswordResetActivity.class, 10);
        app.waitFor(2);
        app.type(R.id.input_current_password, current, EditorInfo.IME_ACTION_NEXT);
        app.type(R.id.input_new_password, newPassword, EditorInfo.IME_ACTION_NEXT);
        app.type(R.id.input_new_password_confirmation, confirmation, EditorInfo.IME_ACTION_DONE);
        return app;
    }
}
