/*
 * Drives the app from a cold launch through AppDriver. One test checks that the splash screen
 * comes first and that the login screen then shows its user id, password, save switch and login
 * button. The other presses Log In with a field left empty and checks where the focus goes and
 * that no service was started. Both wait up to 15 for LoginActivity before touching any view.
 */
package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The start: launcher -> splash -> login screen, and the login screen's empty-field checks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void splashOpensTheLoginScreen() throws Exception {
        AppDriver app = AppDriver.launch();
        // The launch leaves SplashActivity current before any waiting, so this check must come
        // before waitForActivity.
        assertEquals(SplashActivity.class, app.current.getClass());
        app.waitForActivity(LoginActivity.class, 15);
        for (int id : new int[]{R.id.Edt_UserId, R.id.Edt_Password, R.id.login_save_userid_switch, R.id.Btn_Login}) {
            View v = app.view(id);
            // isShown also needs every ancestor to be visible and attached, so a view that
            // findViewById finds inside a hidden container still fails here.
            assertTrue(v != null && v.isShown());
        }
    }

    @Test
    public void emptyUserIdOrPasswordKeepsTheFocusThereAndSendsNothing() throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitForActivity(LoginActivity.class, 15);
        app.waitFor(1);
        EditText userId = app.view(R.id.Edt_UserId);
        EditText password = app.view(R.id.Edt_Password);
        // The password field gets the focus first, so finding it on the user id after the press
        // proves the empty user id moved it there.
        app.tap(password);
        app.tap(R.id.Btn_Login);
        assertTrue(userId.hasFocus());
        app.tap(userId).setText("demo");
        app.tap(R.id.Btn_Login);
        assertTrue(password.hasFocus());
        // An empty queue of started services is the sign that neither press went on to sign in.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
