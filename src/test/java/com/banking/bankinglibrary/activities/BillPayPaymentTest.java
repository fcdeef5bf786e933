/*
 * Drives bill pay's Payment tab through AppDriver and the BillPayPaymentFragment's own fields.
 * paymentFragment finds the fragment among the activity's fragments, and pick and pickInSheet
 * choose a row in the sheet held in its bottomSheetDialog field. prepareDialogAsOnDevice builds
 * confirmation dialog 1001 in device order before Pay is tapped, and each test that expects the
 * confirmation calls it first. The tests fill payee, account, amount and date, then check the
 * confirmation dialog and screen, the unpaid-eBills sheet, or what Pay reports when a field is
 * missing.
 */
package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BillPayPaymentFragment;
import com.banking.bankinglibrary.components.BillPayDatePickerFragment;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Pay a bill from the Payment tab: payee, amount, Pay, Yes on the confirmation, then the confirmation screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BillPayPaymentTest {

    /**
     * The cast needs the current activity to be a BillPayActivity, or a ClassCastException is
     * thrown; null comes back when no payment fragment is attached.
     */
    static BillPayPaymentFragment paymentFragment(AppDriver app) {
        for (Fragment f : ((BillPayActivity) app.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof BillPayPaymentFragment) return (BillPayPaymentFragment) f;
        }
        return null;
    }

    /** Picks the item that shows text in the sheet the row (To / From) opens. */
    static void pick(AppDriver app, BillPayPaymentFragment payment, int row, String text) throws Exception {
        // Tapping the To or From row opens its sheet, and the one-second wait lets the sheet show
        // before its list is searched.
        app.tap(row);
        app.waitFor(1);
        pickInSheet(app, payment, text);
    }

    static void pickInSheet(AppDriver app, BillPayPaymentFragment payment, String text) throws Exception {
        // The sheet must already be showing, because its list is looked up through the fragment's
        // bottomSheetDialog; the two-second wait lets the chosen item update the form.
        app.tapRow((ListView) payment.bottomSheetDialog.findViewById(R.id.list), text);
        app.waitFor(2);
    }

    /** Signs in, opens bill pay's Payment tab and taps the view id there. */
    private static AppDriver openPaymentAndTap(int id) throws Exception {
        // Relies on bill pay opening on its Payment tab, so the id is tapped there without
        // switching tabs.
        AppDriver app = BillPayScheduledPaymentsTest.openBillPay();
        app.tap(id);
        app.waitFor(1);
        return app;
    }

    /**
     * A device's Activity.showDialog creates the dialog (AlertDialog.onCreate puts its view in the window) before
     * onPrepareDialog; Robolectric's showDialog prepares it uncreated. The dialog is made here in the device's order
     * and handed to the activity's dialog table, which Robolectric's showDialog then shows.
     */
    @SuppressWarnings("unchecked")
    static void prepareDialogAsOnDevice(Activity activity, BillPayPaymentFragment fragment, int id) throws Exception {
        // The dialog comes from the fragment's own factory, so it has the same content the screen
        // would build for this id.
        Dialog dialog = fragment.createDialog(id);
        // create() runs AlertDialog.onCreate and installs its view in the window, so the
        // preparation below can find and fill the views.
        dialog.create();
        // Filled only after create(), matching a device; preparing first would leave the dialog's
        // views not yet in place.
        fragment.onDialogPrepared(id, dialog);
        // Reads Robolectric's private dialogForId map by reflection; if that field were renamed,
        // getDeclaredField would throw NoSuchFieldException and the test would fail here.
        Field table = ShadowActivity.class.getDeclaredField("dialogForId");
        table.setAccessible(true);
        ((Map<Integer, Dialog>) table.get(shadowOf(activity))).put(id, dialog);
    }

    @Test
    public void payABillShowsTheConfirmation() throws Exception {
        AppDriver app = BillPayScheduledPaymentsTest.openBillPay();
        BillPayPaymentFragment payment = paymentFragment(app);
        assertNotNull(payment);
        // the unpaid eBills (1085) are counted in the payment tab's banner
        String tab = app.texts().toString();
        // The banner counts one unpaid eBill, the one the banner test lists.
        assertTrue(tab, tab.contains("You have 1 unpaid eBill"));
        // the To sheet's title reads on its band
        app.tap(R.id.bill_pay_to_row);
        app.waitFor(1);
        // The sheet's title must be visible and readable against its own background.
        TextView title = payment.bottomSheetDialog.findViewById(R.id.title);
        AppDriver.seen(title);
        AppDriver.readsOn(title, title.getBackground());
        pickInSheet(app, payment, "Water");
        // a payee, amount and date of the user's own: the confirmation gives them back
        pick(app, payment, R.id.bill_pay_from_row, "Everyday Checking");
        app.tap(R.id.bill_pay_amount_row);
        // tap hands back the tapped view, so the amount is typed straight into the fragment's
        // amountEntry.
        app.tap(payment.amountEntry).setText("57.31");
        app.tap(R.id.bill_pay_date_row);
        app.waitFor(1);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // The send date is today plus four days, set on the picker dialog's DatePicker before its
        // OK is tapped.
        day.add(Calendar.DATE, 4);
        ((DatePicker) picker.findViewById(R.id.date_picker_view)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        app.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        app.waitFor(1);
        // the form's deliver-by date (the business dates') is the one the confirmation gives
        Calendar deliverBy = (Calendar) day.clone();
        // The test expects deliver-by exactly two calendar days after the chosen day, for example
        // today plus 4 gives today plus 6.
        deliverBy.add(Calendar.DATE, 2);
        String form = ((TextView) app.view(R.id.bill_pay_date_information)).getText().toString();
        // MEDIUM US format matches the form's date text, so the deliver-by date must appear in it.
        assertTrue(form, form.contains(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(deliverBy.getTime())));
        // Must run before Pay is tapped, so the showDialog call behind the tap finds the prepared
        // dialog.
        prepareDialogAsOnDevice(app.current, payment, 1001);
        app.tap(R.id.bill_pay_button);
        app.waitFor(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the amount as typed, with no currency sign.
        assertEquals("57.31", ((TextView) dialog.findViewById(R.id.bill_pay_dialog_amount_value)).getText().toString());
        app.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        app.waitForActivity(BillPayConfirmationActivity.class, 5);
        app.waitFor(1);
        String shown = app.texts().toString();
        assertTrue(shown, shown.contains("Water"));
        assertTrue(shown, shown.contains("57.31"));
        // The confirmation screen shows the send day in short month-and-day form, and the
        // deliver-by row shows exactly the later day in the same form.
        assertTrue(shown, shown.contains(new SimpleDateFormat("MMM d", Locale.US).format(day.getTime())));
        assertEquals(new SimpleDateFormat("MMM d", Locale.US).format(deliverBy.getTime()),
                ((TextView) app.view(R.id.ts_deliver_by_row).findViewById(R.id.ts_value)).getText().toString());
        // The confirmation number comes back from the payment request, and the next test expects
        // the following number.
        assertTrue(shown, shown.contains("BP-552311"));
    }

    /** The payment tab's unpaid eBills banner opens a sheet that lists them (Gas, $63.40). */
    @Test
    public void unpaidEBillsBannerOpensTheirSheet() throws Exception {
        // The banner's action opens the unpaid eBills sheet straight away.
        AppDriver app = openPaymentAndTap(R.id.banner_action);
        BillPayPaymentFragment payment = paymentFragment(app);
        assertTrue(payment.bottomSheetDialog.isShowing());
        View sheet = payment.bottomSheetDialog.findViewById(R.id.bottom_sheet_content);
        // The failure message gives the list's height, its item count and the outer sheet's
        // height, so a zero-height list can be diagnosed; a height above zero shows the list was
        // laid out.
        assertTrue(sheet.getHeight() + " px, " + ((androidx.recyclerview.widget.RecyclerView) sheet).getAdapter().getItemCount() + " bills, sheet "
                + payment.bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet).getHeight(), sheet.getHeight() > 0);
        String shown = AppDriver.texts(sheet).toString();
        assertTrue(shown, shown.contains("Gas"));
        assertTrue(shown, shown.contains("$63.40"));
    }

    /** Gas's eBill from the banner's sheet: Manage eBill, Pay bill, an amount of one's own, a date the picker offers, Pay, Yes. */
    @Test
    public void eBillIsPaidWithADateAndAmountOfOnesOwn() throws Exception {
        AppDriver app = openPaymentAndTap(R.id.banner_action);
        BillPayPaymentFragment payment = paymentFragment(app);
        // The sheet's first child is taken to be Gas's eBill, the one bill the banner counts.
        app.tap(((ViewGroup) payment.bottomSheetDialog.findViewById(R.id.bottom_sheet_content)).getChildAt(0));
        BillPayScheduledPaymentsTest.opened(app, BillPayManageEBillActivity.class);
        app.tap(R.id.ebill_pay_bill_button);
        BillPayScheduledPaymentsTest.opened(app, BillPayActivity.class);
        // Coming from the eBill, the amount entry is prefilled with the bill's amount.
        assertEquals("63.40", payment.amountEntry.getText().toString());
        app.tap(R.id.bill_pay_amount_row);
        app.waitFor(1);
        // Choosing the amount sheet's "other" option is what lets an amount of one's own be typed.
        pickInSheet(app, payment, app.current.getString(R.string.bill_pay_ebill_payment_amount_option_other));
        app.tap(payment.amountEntry).setText("41.75");
        app.tap(R.id.bill_pay_date_row);
        app.waitFor(1);
        // The picker fragment is found by the tag equal to its class's simple name.
        BillPayDatePickerFragment picker = (BillPayDatePickerFragment) ((BillPayActivity) app.current).getSupportFragmentManager()
                .findFragmentByTag(BillPayDatePickerFragment.class.getSimpleName());
        Button ok = ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        // the first date the picker offers after its first one
        Calendar day = Calendar.getInstance();
        // Starts at the picker's minimum date and steps one day at a time, calling updateDate each
        // time, until OK is enabled or the maximum date is reached. The result is the first
        // enabled date after the minimum; if none turns up, the loop stops at the last day tried
        // with OK possibly still disabled.
        day.setTimeInMillis(picker.datePicker.getMinDate());
        do {
            day.add(Calendar.DATE, 1);
            picker.datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        } while (!ok.isEnabled() && day.getTimeInMillis() < picker.datePicker.getMaxDate());
        app.tap(ok);
        app.waitFor(1);
        // Same MEDIUM US format the form's date value uses, so the form and the dialog must both
        // show this exact text.
        String date = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(day.getTime());
        assertEquals(date, ((TextView) app.view(R.id.bill_pay_date_value)).getText().toString());
        prepareDialogAsOnDevice(app.current, payment, 1001);
        app.tap(R.id.bill_pay_button);
        app.waitFor(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(date, ((TextView) dialog.findViewById(R.id.bill_pay_dialog_date_value)).getText().toString());
        app.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        app.waitForActivity(BillPayConfirmationActivity.class, 5);
        app.waitFor(1);
        String shown = app.texts().toString();
        assertTrue(shown, shown.contains("Gas") && shown.contains("41.75") && shown.contains("BP-552312"));
        // the payment's type in words
        assertEquals(app.current.getString(R.string.bill_pay_delivery_method_standard_electronic),
                ((TextView) app.view(R.id.ts_payment_type_row).findViewById(R.id.ts_value)).getText().toString());
    }

    /** Pay with no payee opens the payee sheet; with no amount the amount entry; with 0.00 the minimum's message. */
    @Test
    public void payWithoutPayeeOrAmountShowsWhatIsMissing() throws Exception {
        // Pay with no payee chosen opens the payee sheet instead of going on.
        AppDriver app = openPaymentAndTap(R.id.bill_pay_button);
        BillPayPaymentFragment payment = paymentFragment(app);
        assertTrue(payment.bottomSheetDialog != null && payment.bottomSheetDialog.isShowing());
        pickInSheet(app, payment, "Electric");
        pick(app, payment, R.id.bill_pay_from_row, "Everyday Checking");
        // The amount entry stays hidden until Pay is tapped without an amount.
        assertEquals(View.GONE, payment.amountEntry.getVisibility());
        app.tap(R.id.bill_pay_button);
        app.waitFor(1);
        // The first Pay without an amount reveals the entry, filled with 0.00.
        assertEquals(View.VISIBLE, payment.amountEntry.getVisibility());
        assertEquals("0.00", payment.amountEntry.getText().toString());
        // A second Pay with 0.00 is refused with the minimum-amount message rather than a
        // confirmation.
        app.tap(R.id.bill_pay_button);
        app.waitFor(1);
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        // The message is read from the AlertDialog's standard android.R.id.message view.
        String text = ((TextView) message.findViewById(android.R.id.message)).getText().toString();
        assertEquals("Please enter an amount of at least $1.00.", text);
    }
}
