/*
 * Drives a payee's automatic payments from its details screen to its list of rules, checks both
 * rule amounts, reopens the $20.00 rule to read when it ends, then turns off the second listed
 * rule and confirms. The rules list view is captured once and reused after coming back from the
 * rule's screen.
 */
package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Automatic payments with multiple payment rules: a payee with rules lists them from its options; one
 * reopens with its number of payments; one is turned off. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BillPayScheduledAutomaticPaymentsTest {

    @Test
    public void payeeRulesAreListedAndOneIsTurnedOff() throws Exception {
        AppDriver app = BillPayPayeesTest.openPayee(BillPayPayeesTest.openPayees(), "Electric");
        // The image button is looked up inside the automatic-status container, so the tap reaches
        // that row's button and not another view with the same id.
        app.tap(app.current.findViewById(R.id.payee_details_automatic_status_container).findViewById(R.id.image_button));
        ScheduledAutomaticPaymentActivity screen = app.waitForActivity(ScheduledAutomaticPaymentActivity.class, 5);
        app.waitFor(2);
        String shown = app.texts().toString();
        assertTrue(shown, shown.contains("Electric"));
        assertTrue(shown, shown.contains("85.00"));
        assertTrue(shown, shown.contains("20.00"));

        ListView rules = screen.findViewById(R.id.automatic_payment_list);
        // The row is matched by its text, so this opens the $20.00 rule whatever its position in
        // the list.
        app.tapRow(rules, "Pay $20.00");
        app.waitForActivity(BillPayAutomaticPaymentActivity.class, 5);
        assertEquals("After 12 payments", ((TextView) app.view(R.id.auto_pay_end_value)).getText().toString());
        // Back returns to the rules screen, and the list captured above is used again for the
        // turn-off tap.
        app.back();
        app.waitForActivity(ScheduledAutomaticPaymentActivity.class, 5);
        // The second visible row's turn-off button; the request check at the end expects this rule
        // to be rule-612 of payee-501.
        app.tap(rules.getChildAt(1).findViewById(R.id.auto_pay_turn_off));
        app.waitFor(1);
        // Robolectric's captured log is cleared just before the dialog is confirmed, as the other
        // tests here do before a request check.
        ShadowLog.clear();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        app.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        app.waitFor(3);
        // Passes if any recorded request is a DELETE on this rule's path; on failure the message
        // prints every request.
        assertTrue(AppDriver.requests().toString(),
                AppDriver.requests().stream().anyMatch(l -> l.contains("DELETE") && l.contains("/payments-rule/payee-501/rule-612")));
    }
}
