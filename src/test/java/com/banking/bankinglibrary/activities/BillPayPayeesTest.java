package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Manage payees: the Payees tab lists the payees; a payee opens its options with its details and payment history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BillPayPayeesTest {

    /** Opens Bill Pay and its Payees tab. */
    static AppDriver openPayees() throws Exception {
        AppDriver app = BillPayScheduledPaymentsTest.openBillPay();
        BillPayScheduledPaymentsTest.openTab(app, 2);
        return app;
    }

    /** Taps the payee whose row shows name in the Payees tab's list and waits for its options screen. */
    static AppDriver openPayee(AppDriver app, String name) throws Exception {
        app.tapRow(R.id.existing_payee_list, name);
        return BillPayScheduledPaymentsTest.opened(app, BillPayPayeeOptionsActivity.class);
    }

    @Test
    public void payeesTabListsThePayeesAndAPayeeShowsItsHistory() throws Exception {
        AppDriver app = openPayees();
        String shown = app.texts().toString();
        assertTrue(shown, shown.contains("Electric"));
        assertTrue(shown, shown.contains("Water"));
        assertTrue(shown, shown.contains("Gas"));
        openPayee(app, "Electric");
        // its eBill and automatic payment rows: label, status and button apart, the words read; no eBills for
        // Electric (its button is off)
        for (int row : new int[] {R.id.payee_details_ebill_status_container, R.id.payee_details_automatic_status_container}) {
            View r = app.view(row);
            for (int id : new int[] {R.id.button_label, R.id.status_label}) {
                AppDriver.seen(r.findViewById(id));
                AppDriver.readsOn(r.findViewById(id), app.current.getWindow().getDecorView().getBackground());
            }
            AppDriver.apart(r.findViewById(R.id.button_label), r.findViewById(R.id.status_label), r.findViewById(R.id.image_button));
        }
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("eBill", "Not available", "Automatic payment")));
        assertFalse(app.view(R.id.payee_details_ebill_status_container).findViewById(R.id.image_button).isEnabled());
        shown = app.texts().toString();
        assertTrue(shown, shown.contains("Electric"));
        assertTrue(shown, shown.contains("$84.20"));
        // three of its five payments show; "View all" lists them all
        assertTrue(shown, !shown.contains("$80.30"));
        app.tapText("View all");
        BillPayScheduledPaymentsTest.opened(app, BillPayPayeeHistoryActivity.class);
        shown = app.texts().toString();
        assertTrue(shown, shown.contains("$79.65") && shown.contains("$80.30"));
        // just the payments: neither the load error nor the empty history shows
        assertTrue(shown, !shown.contains(app.current.getString(R.string.bill_pay_payment_history_load_error))
                && !shown.contains(app.current.getString(R.string.bill_pay_no_payment_history)));
        // a row of the payee's history opens that payment's details
        app.tapText("$79.65");
        app.waitForActivity(BillPayPaymentDetailsActivity.class, 5);
        app.waitFor(1);
        assertTrue(app.texts().toString(), app.texts().toString().contains("BP-547310"));
    }

    /** A server error on a payee's history shows its error and try again in place of the payments; try again lists them; a payee with none says so. */
    @Test
    public void aPayeesHistoryErrorOffersTryAgain() throws Exception {
        AppDriver app = openPayees();
        AppDriver.answerFirst("REQUEST POST */get-scheduled-bill WITH payee-501\nSTATUS 500\nHEADER intuit_tid: {request:intuit_tid}\n");
        openPayee(app, "Electric");
        String shown = app.texts().toString();
        String error = app.current.getString(R.string.bill_pay_payment_history_load_error);
        assertTrue(shown, !shown.contains("$84.20") && !shown.contains("View all") && shown.contains(error));
        AppDriver.answerFirst("");
        app.tap(R.id.payment_try_again_icon);
        app.waitFor(1);
        shown = app.texts().toString();
        assertTrue(shown, shown.contains("$84.20") && shown.contains("View all") && !shown.contains(error));
        // Gas has no payments yet: its screen says so
        app.current.onBackPressed();
        app.waitFor(2);
        openPayee(app, "Gas");
        assertTrue(app.texts().toString(), app.texts().contains(app.current.getString(R.string.bill_pay_no_payment_history)));
    }

    /** A payee's nickname is edited (one of the user's own) and shown; then the payee is deleted and bill pay shows again. */
    @Test
    public void aPayeeIsEditedThenDeleted() throws Exception {
        AppDriver app = openPayee(openPayees(), "Electric");
        app.tapMenu(R.id.payee_options_edit_item);
        app.waitForActivity(BillPayEditPayeeDetailsActivity.class, 5);
        app.waitFor(1);
        EditText nickname = app.view(R.id.edit_payee_nickname_editText);
        app.tap(nickname);
        nickname.setText("Power Co-op");
        app.tap(R.id.edit_payee_fab_btn);
        BillPayScheduledPaymentsTest.opened(app, BillPayPayeeOptionsActivity.class);
        assertTrue(app.texts().toString(), app.texts().contains("Power Co-op"));

        app.tapMenu(R.id.payee_options_delete_item);
        BillPayScheduledPaymentsTest.answerDialog(app, DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppDriver.requests().toString(), AppDriver.requests().stream().anyMatch(l -> l.contains("DELETE") && l.contains("/bill-pay-payee/payee-501")));
        app.waitForActivity(BillPayActivity.class, 5);
        assertTrue(app.current instanceof BillPayActivity);
    }
}
