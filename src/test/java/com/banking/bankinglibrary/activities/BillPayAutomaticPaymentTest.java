/*
 * Robolectric tests that drive bill pay's automatic-payment setup through AppDriver, starting from
 * a payee opened with the BillPayPayeesTest helpers and the tap on that payee's automatic status
 * row. The rule screen's rows open either dialogs, which the test reaches through the fragment's
 * dialog and contentDialog fields, or further screens for the end and amount choices. Each choice
 * is checked by the text its row then shows. The two recursive finders locate a dialog's input or
 * list by type, since the tests never look them up by id.
 */
package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BillPayAutomaticPaymentFragment;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Automatic payments: from a payee's options, a recurring payment is set up (amount, start date, frequency, a number of payments) and saved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BillPayAutomaticPaymentTest {

    @Test
    public void recurringPaymentIsSetUpAndSaved() throws Exception {
        AppDriver app = BillPayPayeesTest.openPayee(BillPayPayeesTest.openPayees(), "Water");
        // Searching inside the automatic status container picks that row's image_button, not
        // another view that may share the id.
        app.tap(app.current.findViewById(R.id.payee_details_automatic_status_container).findViewById(R.id.image_button));
        BillPayAutomaticPaymentActivity screen = app.waitForActivity(BillPayAutomaticPaymentActivity.class, 5);
        app.waitFor(1);
        // The fragment is fetched only so the test can reach the dialogs it opens; rule.dialog is
        // read right after each tap, so it holds the amount dialog first and the date picker
        // later.
        BillPayAutomaticPaymentFragment rule = (BillPayAutomaticPaymentFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.bill_pay_automatic_payments_fragment);
        String shown = app.texts().toString();
        assertTrue(shown, shown.contains("Everyday Checking"));

        app.tap(R.id.auto_pay_amount_layout);
        AlertDialog amount = (AlertDialog) rule.dialog;
        // The amount field is found by walking the dialog's view tree and takes the value as typed
        // text.
        app.tap(findEditText(amount.getWindow().getDecorView())).setText("45.00");
        app.tap(amount.getButton(DialogInterface.BUTTON_POSITIVE));
        app.waitFor(1);

        app.tap(R.id.auto_pay_date_layout);
        DatePickerDialog date = (DatePickerDialog) rule.dialog;
        // The start date is taken from the device clock plus three days, so it stays in the future
        // whenever the test runs.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 3);
        // DatePickerDialog and Calendar both count months from 0, so Calendar.MONTH passes
        // straight through; January is 0 in both.
        date.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        app.tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        app.waitFor(1);
        // the Send on row reads its date as the other bill pay date rows do
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(start.getTime()),
                ((TextView) app.view(R.id.auto_pay_date_value)).getText().toString());

        app.tap(R.id.auto_pay_frequency_layout);
        // The frequency choices come in rule.contentDialog, a field separate from rule.dialog, and
        // the first ListView in its tree is the one used.
        ListView frequencies = (ListView) findList(rule.contentDialog.getWindow().getDecorView());
        // The row is matched by the app's own string resource, so the test follows the app's
        // wording for Weekly.
        app.tapRow(frequencies, app.current.getString(R.string.bill_pay_recurring_payment_freq_weekly));
        app.waitFor(1);

        // it ends after a number of payments of one's own (0, none or twelve digits keep OK off), which the End
        // row's choices then read in words
        app.tap(R.id.auto_pay_end_layout);
        app.waitForActivity(BillPayAutomaticPaymentEndConfigurationsActivity.class, 5);
        app.waitFor(1);
        app.tapRow(R.id.bill_pay_automatic_payment_end_configurations_list, app.current.getString(R.string.bill_pay_automatic_payment_end_configuration_no_of_payments));
        AlertDialog count = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = app.tap(findEditText(count.getWindow().getDecorView()));
        // OK's enabled state is read again after each setText, so every refused value is checked
        // on its own.
        for (String refused : new String[] {"0", "", "400000000000"}) {
            field.setText(refused);
            assertFalse(refused, count.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        }
        // Nine is accepted; OK closes the dialog and returns to the rule screen, whose End row
        // then reads the count.
        field.setText("9");
        app.tap(count.getButton(DialogInterface.BUTTON_POSITIVE));
        app.waitForActivity(BillPayAutomaticPaymentActivity.class, 5);
        assertEquals("After 9 payments", ((TextView) app.view(R.id.auto_pay_end_value)).getText().toString());
        // Reopening the end screen checks that the chosen count is kept among its choices; Back
        // returns without changing it.
        app.tap(R.id.auto_pay_end_layout);
        app.waitForActivity(BillPayAutomaticPaymentEndConfigurationsActivity.class, 5);
        app.waitFor(1);
        shown = app.texts().toString();
        assertTrue(shown, shown.contains("After 9 payments"));
        app.back();
        app.waitForActivity(BillPayAutomaticPaymentActivity.class, 5);

        shown = app.texts().toString();
        // The amount set at the start is still shown after the trip through the end screen.
        assertTrue(shown, shown.contains("45.00"));
        assertTrue(app.view(R.id.auto_pay_setup_button).isEnabled());
        app.tap(R.id.auto_pay_setup_button);
        app.waitFor(3);
        assertTrue(screen.isFinishing());
        // shadowOf exposes the result code the finishing screen set for its caller.
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(screen).getResultCode());
    }

    /** An eBill payee's (Gas) automatic payment amount: only the choices show; Minimum due ends the screen; then a fixed amount of one's own, still shown when the screen is opened again. */
    @Test
    public void anEBillRulePaysTheMinimumDueOrAFixedAmount() throws Exception {
        AppDriver app = BillPayPayeesTest.openPayee(BillPayPayeesTest.openPayees(), "Gas");
        app.tap(app.current.findViewById(R.id.payee_details_automatic_status_container).findViewById(R.id.image_button));
        app.waitForActivity(BillPayAutomaticPaymentActivity.class, 5);
        app.waitFor(1);
        app.tap(R.id.auto_pay_amount_layout);
        app.waitForActivity(BillPayAutomaticPaymentAmountConfigurationActivity.class, 5);
        app.waitFor(1);
        // For this eBill payee the amount editor and threshold stay hidden until a choice is made.
        assertTrue(!app.view(R.id.amount_editor_layout).isShown() && !app.view(R.id.threshold_amount).isShown());
        app.tapRow(R.id.amount_actions, app.current.getString(R.string.bill_pay_payment_action_pay_minimum));
        app.waitForActivity(BillPayAutomaticPaymentActivity.class, 5);
        app.waitFor(1);
        assertEquals(app.current.getString(R.string.bill_pay_payment_action_pay_minimum), ((TextView) app.view(R.id.auto_pay_amount_value)).getText().toString());

        app.tap(R.id.auto_pay_amount_layout);
        app.waitForActivity(BillPayAutomaticPaymentAmountConfigurationActivity.class, 5);
        app.waitFor(1);
        // The second visit checks threshold_parent, the container around the threshold, rather
        // than threshold_amount alone.
        assertTrue(!app.view(R.id.amount_editor_layout).isShown() && !app.view(R.id.threshold_parent).isShown());
        app.tapRow(R.id.amount_actions, app.current.getString(R.string.bill_pay_payment_action_pay_fixed));
        // The amount is sent with the keyboard's Done action; no OK tap follows, and the test just
        // waits for the rule screen to come back.
        app.type(R.id.amount_money_control, "37.25", EditorInfo.IME_ACTION_DONE);
        app.waitForActivity(BillPayAutomaticPaymentActivity.class, 5);
        app.waitFor(1);
        // The row shows the amount with a dollar sign: the typed 37.25 reads $37.25.
        assertTrue(app.texts().toString(), app.texts().contains("$37.25"));

        // opened again, the screen still shows the fixed amount, and Back leaves it as it was
        app.tap(R.id.auto_pay_amount_layout);
        app.waitForActivity(BillPayAutomaticPaymentAmountConfigurationActivity.class, 5);
        app.waitFor(1);
        assertEquals("$37.25", ((TextView) app.view(R.id.amount_value)).getText().toString());
        app.back();
        app.waitForActivity(BillPayAutomaticPaymentActivity.class, 5);
        assertTrue(app.texts().toString(), app.texts().contains("$37.25"));
    }

    /** On an end screen: the row {@code label} (a number of payments or transfers), the count typed in its dialog, OK. */
    static void endAfter(AppDriver app, String label, String count) throws Exception {
        app.tapRow(R.id.bill_pay_automatic_payment_end_configurations_list, label);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The count field is found by type in the dialog's tree, as in the tests above.
        app.tap(findEditText(dialog.getWindow().getDecorView())).setText(count);
        app.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Depth-first and pre-order: the root is checked first, then each child in index order. The
     * first EditText met is returned, or null if the tree has none; a dialog holding a title and
     * one input returns that input.
     */
    static EditText findEditText(android.view.View root) {
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEditText(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    static ListView findList(android.view.View root) {
        // The ListView check comes before the ViewGroup walk, so the list itself is returned
        // rather than anything among its rows.
        if (root instanceof ListView) return (ListView) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
