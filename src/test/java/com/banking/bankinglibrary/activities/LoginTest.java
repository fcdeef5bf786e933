package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Password login from the launcher: demo user to the accounts, logout, a refused login, no server. After each way of
 * logging out (and a session timeout) Back shows no signed-in screen, and the user signs in again. The header offers
 * logout only to a signed-in user, once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginTest {

    @Test
    public void demoUserReachesTheAccountsAndLogsOut() throws Exception {
        AppDriver app = AppDriver.login("demo", "secret", 20);
        // the post-login conditions: this device asks about notifications and location first
        app.waitForActivity(PostLoginConditionsActivity.class, 10);
        app.waitFor(1);
        app.tap(R.id.refuse_foreground_location_access_button);
        app.waitForActivity(AccountDetailActivity.class, 10);
        app.refuseUnlock().waitFor(2);
        String screen = texts(app.current.getWindow().getDecorView());
        assertTrue(screen, screen.contains("EVERYDAY CHECKING *1234"));
        assertTrue(screen, screen.contains("$2,500.00"));

        app.tapMenu(R.id.app_header_logout);
        // the logout offer (cross-sell) comes first; closing it ends the session (NS 1006) and returns to login
        app.waitForActivity(XSellActivity.class, 5);
        app.tap(R.id.closeButtonImageView);
        app.waitForActivity(LoginActivity.class, 10);
    }

    @Test
    public void afterEachWayOfLoggingOutBackShowsNoSignedInScreenAndTheUserSignsInAgain() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        // the accounts' Log out and Yes
        app.tap(R.id.logout_icon);
        BillPayScheduledPaymentsTest.answerDialog(app, DialogInterface.BUTTON_POSITIVE);
        backLeavesNothing(app, true);
        // More, Log out and Yes
        signInAgain(app, "demo");
        app.navigate("More");
        app.waitForActivity(MoreOptionsActivity.class, 5);
        app.tap(R.id.logout_icon);
        BillPayScheduledPaymentsTest.answerDialog(app, DialogInterface.BUTTON_POSITIVE);
        backLeavesNothing(app, true);
        // the account history's Log out and Yes
        signInAgain(app, "demo");
        app.tapRow((androidx.recyclerview.widget.RecyclerView) app.view(R.id.listAccountList), "EVERYDAY CHECKING *1234");
        app.waitFor(2);
        assertTrue(app.texts().toString(), app.texts().contains("Payroll Acme Corp"));
        app.tap(R.id.logout_icon);
        BillPayScheduledPaymentsTest.answerDialog(app, DialogInterface.BUTTON_POSITIVE);
        backLeavesNothing(app, true);
        // the header's Log out on the screen a push opened
        signInAgain(app, "demo");
        app.current.startActivity(Shadows.shadowOf(PushLandingTest.deliver().actions[0].actionIntent).getSavedIntent());
        app.waitForActivity(TransferActivity.class, 5);
        app.tapMenu(R.id.app_header_logout);
        backLeavesNothing(app, true);
        // the session has timed out: the bank refuses (401) the scheduled payments that Bill pay's start asks for;
        // the login says so
        signInAgain(app, "demo");
        AppDriver.answerFirst("REQUEST POST */get-scheduled-bill\nSTATUS 401\nHEADER intuit_tid: {request:intuit_tid}\nBODY\n<Error/>\nEND\n");
        app.navigate("BillPay");
        app.waitForActivity(LoginActivity.class, 10);
        app.waitFor(1);
        assertTrue(dialogText(), dialogText().contains(app.current.getString(R.string.generic_error_message_logged_out)));
        BillPayScheduledPaymentsTest.answerDialog(app, DialogInterface.BUTTON_POSITIVE);
        backLeavesNothing(app, false);
        signInAgain(app, "demo");
    }

    /**
     * Back on the logout offer (where one shows) leads to the login, and Back there closes the app: no signed-in
     * screen is left to show. The launcher icon then opens the login again.
     */
    static void backLeavesNothing(AppDriver app, boolean offer) throws Exception {
        if (offer) {
            app.waitForActivity(XSellActivity.class, 10);
            app.back();
        }
        app.waitForActivity(LoginActivity.class, 10);
        app.back();
        assertEquals(LoginActivity.class, app.current.getClass());
        assertTrue(app.current.isFinishing());
        app.reopen();
        app.waitForActivity(LoginActivity.class, 15);
        app.waitFor(1);
    }

    /** Signs in as {@code userId} on the login, to the accounts with their balance. */
    static void signInAgain(AppDriver app, String userId) throws Exception {
        ((TextView) app.tap(R.id.Edt_UserId)).setText(userId);
        ((TextView) app.tap(R.id.Edt_Password)).setText("secret");
        app.tap(R.id.Btn_Login);
        app.waitForActivity(AccountDetailActivity.class, 20);
        app.waitFor(2);
        assertTrue(app.texts().toString(), app.texts().contains("$2,500.00"));
    }

    @Test
    public void userWithNoSecondFactorReachesTheAccounts() throws Exception {
        // NO_MFA: the client credentials (1028) end the login screen's flow, which no screen asked a result of
        AppDriver app = AppDriver.signIn("demonomfa", "secret");
        app.waitFor(2);
        assertTrue(app.texts().toString(), app.texts().contains("EVERYDAY CHECKING *1234"));
    }

    @Test
    public void lockedUserGetsTheLockedDialog() throws Exception {
        AppDriver app = AppDriver.login("demolocked", "secret", 5);
        assertEquals(LoginActivity.class, app.current.getClass());
        String dialog = dialogText();
        assertTrue(dialog, dialog.contains(app.current.getString(R.string.unlock_login_label)));
    }

    @Test
    public void headerOffersLogoutOnlySignedInAndOnce() throws Exception {
        // demolocked: the locked dialog's Unlock opens the signed-out Forgot login page, which offers no logout
        AppDriver app = AppDriver.login("demolocked", "Lock-h3ader", 5);
        app.tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        app.waitForActivity(ForgotPasswordActivity.class, 5);
        app.waitFor(1);
        assertEquals(0, logouts(app));
        // signed in, Settings (from the More page) offers it once, and it logs out
        app = AppDriver.signIn("demo", "Set-h3ader");
        app.navigate(StaticNavigationItem.SETTINGS.getId());
        app.waitForActivity(SettingsActivity.class, 5);
        app.waitFor(1);
        assertEquals(1, logouts(app));
        app.tapMenu(R.id.app_header_logout);
        backLeavesNothing(app, true);
    }

    /** The shown logout items of the header of the screen on top. */
    private static int logouts(AppDriver app) {
        android.view.Menu menu = Shadows.shadowOf(app.current).getOptionsMenu();
        int shown = 0;
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == R.id.app_header_logout && menu.getItem(i).isVisible()) shown++;
        }
        return shown;
    }

    @Test
    public void userIdOutsideTheDemoGoesToTheNetworkAndGetsItsError() throws Exception {
        AppDriver app = AppDriver.login("jane", "secret", 10);
        assertEquals(LoginActivity.class, app.current.getClass());
        String dialog = dialogText();
        assertTrue(dialog, dialog.contains(app.current.getString(R.string.AlertMessage_ServiceUnavailable))
                || dialog.contains(app.current.getString(R.string.AlertMessage_NetworkErrorInternet)));
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", d);
        assertTrue(d.isShowing());
        return texts(d.getWindow().getDecorView());
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.isShown() && v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
