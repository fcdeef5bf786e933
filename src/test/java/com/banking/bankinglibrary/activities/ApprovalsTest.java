package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import java.util.List;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Approvals: the business user's pending payments, templates and users are listed; a payment is
 * approved and another declined (tap the row, tap approve or decline, confirm), and the list says
 * so; a decline the bank refuses without a reason shows the error (one sign-in for the three).
 * An approval the bank wants a second factor for goes through the security-code screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApprovalsTest {

    @Test
    public void paymentIsApprovedAnotherDeclinedAndARefusedDeclineShowsTheError() throws Exception {
        AppDriver app = openApprovals();
        // the rows read words: the payments' and the template's types, the template's recipients, the user's role
        List<String> rows = AppDriver.texts(app.view(R.id.approval_list));
        assertTrue(rows.toString(), rows.containsAll(List.of("Domestic wire", "Payroll", "Commercial", "3 commercial recipients", "Standard user")));
        act(app, "Harbor Supply Co", R.id.payment_approve_txtview);
        assertEquals("Payment Approved!", ((TextView) app.view(R.id.payment_approval_text)).getText().toString());

        act(app, "December Payroll", R.id.payment_decline_txtview);
        assertEquals("Payment Declined!", ((TextView) app.view(R.id.payment_approval_text)).getText().toString());

        // the bank refuses the user Dana Lee's decline without a reason: the error is shown, and the
        // earlier payment's status no longer stands
        act(app, "Dana Lee", R.id.user_decline_txtview);
        assertEquals("", ((TextView) app.view(R.id.payment_approval_text)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void approvalNeedingASecurityCodeRefusesAWrongCodeAndGoesThroughWithTheRightOne() throws Exception {
        AppDriver app = openApprovals();
        // the bank asks for a second factor for template approvals: the user's destinations (1047) are offered
        act(app, "Weekly Vendors", R.id.template_approve_txtview);
        ApprovalOOBActivity oob = app.waitForActivity(ApprovalOOBActivity.class, 5);
        app.waitFor(1);
        LinearLayout rows = app.view(R.id.number_row_layout);
        // the rows: the text number, then the security-code token
        assertEquals(2, rows.getChildCount());
        app.tap(rows.getChildAt(1).findViewById(R.id.btn_enter_security_code));
        SecurityCodeActivity code = app.waitForActivity(SecurityCodeActivity.class, 5);
        app.waitFor(1);

        // a wrong code (2024) is refused: the bank's reason is shown and the screen stays
        ((EditText) app.tap(inWindow(code, R.id.enter_security_code))).setText("654321");
        app.tap(inWindow(code, R.id.btn_vip_token_continue));
        app.waitFor(2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        List<String> shown = AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("The security code is not correct. Please try again."));
        assertFalse(code.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();

        // the right code gives the token the approval is sent again with
        ((EditText) app.tap(inWindow(code, R.id.enter_security_code))).setText("123456");
        app.tap(inWindow(code, R.id.btn_vip_token_continue));
        app.waitFor(2);
        assertTrue(code.isFinishing());
        // the results go back as on a device: security code -> OOB screen -> approvals, which sends the approval again
        ApprovalsActivity approvals = app.waitForActivity(ApprovalsActivity.class, 5);
        assertTrue(oob.isFinishing());
        app.waitFor(3);
        assertEquals("Template Approved!", ((TextView) approvals.findViewById(R.id.payment_approval_text)).getText().toString());
    }

    @Test
    public void backOnTheSecurityCodeChoiceLeadsToTheListAndLogoutOnItLogsOut() throws Exception {
        AppDriver app = openApprovals();
        act(app, "Weekly Vendors", R.id.template_approve_txtview);
        app.waitForActivity(ApprovalOOBActivity.class, 5);
        app.waitFor(1);
        // Back goes up to the approvals list, which shows its rows again
        app.back();
        app.waitForActivity(ApprovalsActivity.class, 5);
        app.waitFor(2);
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Harbor Supply Co", "December Payroll", "Weekly Vendors", "Dana Lee")));
        act(app, "Weekly Vendors", R.id.template_approve_txtview);
        app.waitForActivity(ApprovalOOBActivity.class, 5);
        app.waitFor(1);
        // the header's Logout, as on the other screens: the offer, then the login; Back leaves no signed-in screen
        app.tapMenu(R.id.app_header_logout);
        LoginTest.backLeavesNothing(app, true);
        LoginTest.signInAgain(app, "demobiz");
    }

    private static AppDriver openApprovals() throws Exception {
        // the business user opens Approvals from the menu
        AppDriver app = AppDriver.login("demobiz", "secret", 20);
        app.waitForActivity(AccountDetailActivity.class, 20);
        app.refuseUnlock().waitFor(2);
        app.navigate(StaticNavigationItem.BMA_APPROVAL.getId());
        app.waitForActivity(ApprovalsActivity.class, 5);
        app.waitFor(2);
        return app;
    }

    /**
     * Taps the row named {@code name}, then its approve or decline action, and confirms. The action takes no click:
     * its touch marks the choice and passes on to the list, which then takes the tap on the open row.
     */
    private static void act(AppDriver app, String name, int actionId) throws Exception {
        ListView list = app.view(R.id.approval_list);
        int pos = list.getPositionForView(app.tapRow(list, name));
        app.waitFor(1);
        TextView action = list.getChildAt(pos - list.getFirstVisiblePosition()).findViewById(actionId);
        AppDriver.seen(action);
        long t = SystemClock.uptimeMillis();
        action.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        action.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        app.tapRow(list, action.getText().toString());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        app.tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        app.waitFor(3);
    }

    /** A view of {@code activity}'s window (the security-code screen's fragments sit outside its content view). */
    private static View inWindow(Activity activity, int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }
}
